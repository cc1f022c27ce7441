/*
 * Shows the first-launch guide as three swipeable full-screen images with a row of dot indicators
 * that follow the current page. The button stores the ifFirst flag as false in the FirstLand
 * preferences, then opens LoginActivity and closes the guide. The activity registers itself with
 * MainApplication so that AppExit can finish it.
 */
package com.jalnovel.delivery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.jalnovel.delivery.activity.LoginActivity;
import com.jalnovel.delivery.group.MainApplication;

/**
 * 第一次打开时的引导页
 */
public class GuidenceActivity extends Activity {

	/**
	 * Page images in page order; the length sets the page count and matches the three dot views
	 * looked up in onCreate.
	 */
	private final int[] pictures = { R.drawable.guidance1, R.drawable.guidance2, R.drawable.guidance3 };
	private ImageView[] dots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guidence);
		MainApplication.getInstance().addActivity(this);
		dots = new ImageView[] { (ImageView) findViewById(R.id.dot_0), (ImageView) findViewById(R.id.dot_1),
				(ImageView) findViewById(R.id.dot_2) };
		ViewPager viewPager = (ViewPager) findViewById(R.id.magicwand_viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pictures.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is the ImageView itself, because instantiateItem returns
				// the view it added.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(GuidenceActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageResource(pictures[position]);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the view that instantiateItem added once the pager drops that page.
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < dots.length; i++) {
					// Only the dot whose index equals the page is focused; for example, selecting
					// page 1 focuses dot_1 and resets dots 0 and 2.
					dots[i].setImageResource(i == position ? R.drawable.dot_focused : R.drawable.dot_normal);
				}
			}
		});
		Button button = (Button) findViewById(R.id.magicwand_guidance_button);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 以后不再显示引导页
				getSharedPreferences("FirstLand", MODE_PRIVATE).edit().putBoolean("ifFirst", false).commit();
				// commit writes the flag synchronously, so it is saved before the login screen
				// starts.
				startActivity(new Intent(GuidenceActivity.this, LoginActivity.class));
				// Finishing takes the guide off the back stack, so Back from login does not come
				// back to it.
				finish();
			}
		});
	}
}
