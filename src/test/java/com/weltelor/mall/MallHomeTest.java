/*
 * Tests the mall tab of the main screen: the goods list, its adapter and parcelable item, the
 * local item store, the ad carousel, and the links to details and sale goods. Another test holds
 * the server while the screen is destroyed to check that a late answer is dropped. A third drives
 * touch swipes to hide and show the top sections.
 */
package com.weltelor.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsania.yunjs.R;
import com.weltelor.AppTest;
import com.weltelor.activity.home.MallListItemDetailsActivity;
import com.weltelor.activity.home.goods.SaleGoodsActivity;
import com.weltelor.adapter.MallItemAdapter;
import com.weltelor.db.dao.DBHelper;
import com.weltelor.db.dao.MallItemDao;
import com.weltelor.entity.bean.MallListItem;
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
		MallListItem first = (MallListItem) lv.getAdapter().getItem(0);

		// a row shown again for an item with no state and no sales shows neither
		MallListItem bare = new MallListItem();
		bare.setGoodsCurprice("1");
		// A fresh adapter over first and bare lets row be built for first and then reused for
		// bare.
		MallItemAdapter adapter = new MallItemAdapter(a, new ArrayList<MallListItem>(Arrays.asList(first, bare)));
		View row = adapter.getView(0, null, lv);
		adapter.getView(1, row, lv);
		assertEquals("", ((TextView) row.findViewById(R.id.item_malllist_state_tv)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.item_malllist_sold_tv)).getText().toString());

		// an item read back from a Bundle
		Bundle b = new Bundle();
		b.putParcelable("item", first);
		Parcel p = Parcel.obtain();
		// Writing the Bundle to a Parcel and reading it back forces the item to be flattened and
		// rebuilt.
		b.writeToParcel(p, 0);
		p.setDataPosition(0);
		b = Bundle.CREATOR.createFromParcel(p);
		// The class loader must be set before getParcelable, or the Bundle cannot find
		// MallListItem when unparcelling.
		b.setClassLoader(MallListItem.class.getClassLoader());
		MallListItem back = b.getParcelable("item");
		assertEquals("9/平板电脑/" + first.getSaleCount(), back.getGoodsId() + "/" + back.getGoodsName() + "/" + back.getSaleCount());

		// the local store lists the items of a mall type page by page
		SQLiteDatabase db = new DBHelper(a).getWritableDatabase();
		// Eleven rows of mall type 601; pages of ten would leave only 商品11 on page 2, as asserted.
		for (int i = 1; i <= 11; i++) {
			db.execSQL("insert into tb_mallItem (malltype, imgLink, name, money, state, sold) values (?, ?, ?, ?, ?, ?)",
					new Object[] {601, "g" + i, "商品" + i, "" + i, "1", "0"});
		}
		db.close();
		List<MallListItem> page = new MallItemDao(a).list(601, 2);
		// The Dao maps imgLink to the preview image and money to the current price.
		assertEquals("1/商品11/g11/11", page.size() + "/" + page.get(0).getGoodsName() + "/" + page.get(0).getGoodsPreimg()
				+ "/" + page.get(0).getGoodsCurprice());

		LinearLayout dots = (LinearLayout) a.findViewById(R.id.fragment_mall_footview_dot);
		assertEquals(3, dots.getChildCount());
		JazzyViewPager jvp = (JazzyViewPager) a.findViewById(R.id.fragment_mall_carousel_jvp);
		assertEquals(0, jvp.getCurrentItem());
		// The carousel advances on its own: after 2.1 seconds of idle time it moves from item 0 to
		// 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(1, jvp.getCurrentItem());

		// Clicking position 0, the newest goods, opens its details with goodsId 9.
		lv.performItemClick(null, 0, 0);
		android.content.Intent i = waitStarted(a);
		assertEquals(MallListItemDetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("9", i.getStringExtra("goodsId"));

		a.findViewById(R.id.mallfragment_salegoods_ll).performClick();
		i = waitStarted(a);
		assertEquals(SaleGoodsActivity.class.getName(), i.getComponent().getClassName());
	}

	@Test
	public void leavingBeforeTheAnswerComesDropsIt() throws Exception {
		ListView lv;
		// the server answers one request at a time: holding it keeps the answer back until the screen is gone
		synchronized (server) {
			org.robolectric.android.controller.ActivityController<FragmentMainActivity> c = Robolectric
					.buildActivity(FragmentMainActivity.class).setup();
			lv = (ListView) c.get().findViewById(R.id.fragment_mall_lv);
			// The whole life cycle ends inside the lock, so the list's answer can only arrive
			// after destroy.
			c.pause().stop().destroy();
		}
		// For 1.5 seconds the main looper runs every 20 ms so that any late answer is delivered;
		// the adapter must stay unset.
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNull(lv.getAdapter());
	}

	@Test
	public void swipingUpHidesTheSectionsAndSwipingDownShowsThem() throws Exception {
		FragmentMainActivity a = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		android.view.View top = a.findViewById(R.id.fragment_mall_top_ll);
		// A move from y 400 to 300 is an upward swipe and hides the top sections; 300 to 400 shows
		// them again.
		swipe(a, 400, 300);
		waitUntil(() -> top.getVisibility() == android.view.View.GONE);
		swipe(a, 300, 400);
		waitUntil(() -> top.getVisibility() == android.view.View.VISIBLE);
		// a swipe on another tab leaves the mall's sections alone
		a.findViewById(R.id.fragment_main_more_ll).performClick();
		// The tab switch settles before the swipe so the swipe reaches the other tab.
		shadowOf(Looper.getMainLooper()).idle();
		swipe(a, 400, 300);
		// Half a second lets any posted hide work run before the mall tab is brought back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		a.findViewById(R.id.fragment_main_home_img).performClick();
		assertEquals(android.view.View.VISIBLE, top.getVisibility());
	}

	/**
	 * Sends down, move and up to the activity at x 100, 10 ms apart, so its touch handling sees
	 * one vertical drag.
	 */
	private static void swipe(FragmentMainActivity a, float fromY, float toY) {
		a.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, fromY, 0));
		a.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 100, toY, 0));
		a.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 100, toY, 0));
	}
}
