/*
 * A ListView with a pull-down header and a pull-up footer. During a drag, onTouchEvent resizes the
 * header content, or it adds to a footer pull counter, using the finger movement divided by 1.8.
 * On release, a header taller than 60dp starts a refresh and calls onRefresh; the header stays
 * open until the caller calls stopRefresh. A footer pull past the same threshold, or a tap on the
 * footer, calls onLoadMore, and stopLoadMore ends that state. Footer loading works only after
 * setPullLoadEnable(true).
 */
package com.jalnovel.delivery.ListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovel.delivery.R;

/**
 * 下拉刷新、上拉加载更多的列表
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	// 拖动的阻尼
	private final static float OFFSET_RADIO = 1.8f;
	private IXListViewListener mListViewListener;
	/**
	 * -1 means no gesture is being tracked; on release it is reset, so the next gesture starts
	 * from its first event's position.
	 */
	private float mLastY = -1;
	// 超过此高度松开即刷新或加载（px）
	private int mPullHeight;

	private LinearLayout mHeaderView;
	private View mHeaderContent, mHeaderArrow, mHeaderProgressBar;
	private TextView mHeaderHint, mHeaderTime;
	private boolean mPullRefreshing = false;

	private View mFooterView, mFooterContent, mFooterProgressBar;
	private TextView mFooterHint;
	private int mFooterPull = 0;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts 60dp to pixels; at density 2 the threshold is 120 px.
		mPullHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// The header must carry AbsListView.LayoutParams because it becomes a child of the list.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addHeaderView(mHeaderView);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		addFooterView(mFooterView);
		// The footer starts hidden and does not respond to taps until the caller turns pull-load
		// on.
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mFooterContent.setVisibility(View.VISIBLE);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgressBar.setVisibility(View.GONE);
			// The flag is cleared first so that setHeaderHeight resets the hint to the normal text
			// while it collapses the header.
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgressBar.setVisibility(View.GONE);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private int getHeaderHeight() {
		// The header's visible height is the layout height of its content view, not of
		// mHeaderView.
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Negative heights clamp to 0, but the hint compares the unclamped value against
		// mPullHeight.
		mHeaderContent.getLayoutParams().height = Math.max(height, 0);
		mHeaderContent.requestLayout();
		if (!mPullRefreshing) {
			// While refreshing, the hint keeps its loading text no matter how far the user drags.
			mHeaderHint.setText(height > mPullHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	private void setFooterPull(int pull) {
		// The footer pull is only a number; no footer view is resized by it.
		mFooterPull = Math.max(pull, 0);
		if (!mPullLoading) {
			mFooterHint.setText(mFooterPull > mPullHeight ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}
	}

	private void startLoadMore() {
		// Ignores a second request while a load is running, for example a footer tap during a
		// pull-triggered load.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterHint.setText(R.string.xlistview_header_hint_loading);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive deltaY means the finger moved down since the last event.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// At the top, the header grows on a downward move and shrinks on an upward move while
			// it is open; otherwise, with pull-load on and the last row visible, an upward move
			// adds -deltaY/1.8 to mFooterPull.
			if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				// A 90 px drag changes the header by 50 px (90 / 1.8); setSelection(0) keeps the
				// list scrolled to the header while it resizes.
				setSelection(0);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (mFooterPull > 0 || deltaY < 0)) {
				// 在底部上拉
				setFooterPull((int) (mFooterPull - deltaY / OFFSET_RADIO));
			}
			break;
		// UP, CANCEL and any other action count as a release.
		default:
			mLastY = -1;
			// A refresh starts only once per drag and only if none is already running.
			if (getHeaderHeight() > mPullHeight && !mPullRefreshing) {
				mPullRefreshing = true;
				mHeaderHint.setText(R.string.xlistview_header_hint_loading);
				mHeaderArrow.setVisibility(View.GONE);
				mHeaderProgressBar.setVisibility(View.VISIBLE);
				if (mListViewListener != null) {
					mListViewListener.onRefresh();
				}
			}
			// When a refresh is running, the header keeps its dragged height until stopRefresh
			// collapses it.
			if (!mPullRefreshing) {
				setHeaderHeight(0);
			}
			if (mEnablePullLoad && mFooterPull > mPullHeight) {
				startLoadMore();
			}
			// The footer pull is cleared on every release, whether or not a load started.
			setFooterPull(0);
			break;
		}
		// The base ListView still handles scrolling and item clicks, and its result is returned.
		return super.onTouchEvent(ev);
	}
}
