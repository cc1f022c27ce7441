/*
 * Checks the first-start guide: it has three pages, the shown page's dot is focused while the
 * others stay normal, and its button opens the login screen, finishes the guide and stores ifFirst
 * false under FirstLand.
 */
package com.jalnovel.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.jalnovel.delivery.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideTest extends AppTestBase {

	@Test
	public void pagingMovesTheDotAndTheButtonEndsTheFirstStart() {
		GuidenceActivity guide = Robolectric.buildActivity(GuidenceActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.magicwand_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		assertEquals(R.drawable.dot_focused, dot(guide, R.id.dot_2));
		assertEquals(R.drawable.dot_normal, dot(guide, R.id.dot_0));

		click(guide, R.id.magicwand_guidance_button);
		next(guide, LoginActivity.class);
		assertTrue(guide.isFinishing());
		assertFalse(guide.getSharedPreferences("FirstLand", 0).getBoolean("ifFirst", true));
	}

	/**
	 * Reads the drawable resource the dot's ImageView was created from, so focused and normal dots
	 * can be told apart.
	 */
	private static int dot(GuidenceActivity guide, int id) {
		return shadowOf(((ImageView) guide.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
