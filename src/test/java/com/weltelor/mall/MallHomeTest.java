package com.weltelor.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsania.yunjs.R;
import com.weltelor.AppTest;
import com.weltelor.activity.home.MallListItemDetailsActivity;
import com.weltelor.activity.home.goods.SaleGoodsActivity;
import com.weltelor.fragment.base.FragmentMainActivity;
import com.weltelor.ui.JazzyViewPager;

public class MallHomeTest extends AppTest {

	@Test
	public void showsGoodsAndAdsAndOpensDetails() throws Exception {
		FragmentMainActivity a = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.fragment_mall_lv);
		waitUntil(() -> lv.getAdapter() != null);
		assertEquals(9, lv.getAdapter().getCount());
		// newest first
		TextView name = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.item_malllist_name_tv);
		assertEquals("平板电脑", name.getText().toString());

		LinearLayout dots = (LinearLayout) a.findViewById(R.id.fragment_mall_footview_dot);
		assertEquals(3, dots.getChildCount());
		JazzyViewPager jvp = (JazzyViewPager) a.findViewById(R.id.fragment_mall_carousel_jvp);
		assertEquals(0, jvp.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(1, jvp.getCurrentItem());

		lv.performItemClick(null, 0, 0);
		android.content.Intent i = waitStarted(a);
		assertEquals(MallListItemDetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("9", i.getStringExtra("goodsId"));

		a.findViewById(R.id.mallfragment_salegoods_ll).performClick();
		i = waitStarted(a);
		assertEquals(SaleGoodsActivity.class.getName(), i.getComponent().getClassName());
	}

	@Test
	public void swipingUpHidesTheSectionsAndSwipingDownShowsThem() throws Exception {
		FragmentMainActivity a = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		android.view.View top = a.findViewById(R.id.fragment_mall_top_ll);
		swipe(a, 400, 300);
		waitUntil(() -> top.getVisibility() == android.view.View.GONE);
		swipe(a, 300, 400);
		waitUntil(() -> top.getVisibility() == android.view.View.VISIBLE);
		// a swipe on another tab leaves the mall's sections alone
		a.findViewById(R.id.fragment_main_more_ll).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		swipe(a, 400, 300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		a.findViewById(R.id.fragment_main_home_img).performClick();
		assertEquals(android.view.View.VISIBLE, top.getVisibility());
	}

	private static void swipe(FragmentMainActivity a, float fromY, float toY) {
		a.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, fromY, 0));
		a.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 100, toY, 0));
		a.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 100, toY, 0));
	}
}
