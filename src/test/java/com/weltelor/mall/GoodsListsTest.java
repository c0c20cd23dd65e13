/*
 * Checks the goods list screens against the test server. Three grid screens have their cells read
 * from the grid's first child. Two pull-to-refresh lists have adapters that count a header and a
 * footer besides the rows. pull imitates the user's drag that refreshes a list, and the tests also
 * cover a refresh with no network.
 */
package com.weltelor.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsania.yunjs.R;
import com.weltelor.AppTest;
import com.weltelor.activity.home.goods.NewRecommendActivitys;
import com.weltelor.activity.home.goods.RecommendGoodsActivity;
import com.weltelor.activity.home.goods.RecommendStoreActivitys;
import com.weltelor.activity.home.goods.SaleGoodsActivity;
import com.weltelor.activity.home.goods.SellingGoodsActivity;
import com.weltelor.utils.xlistviewutil.AppUtil;

public class GoodsListsTest extends AppTest {

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The cells of a StaggeredGridView screen, once loaded. */
	static ViewGroup cells(Class<? extends Activity> screen) throws Exception {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		ViewGroup cells = (ViewGroup) ((ViewGroup) a.findViewById(R.id.home_recommendstore_storelist_gv)).getChildAt(0);
		waitUntil(() -> cells.getChildCount() > 0);
		return cells;
	}

	private static ListView xlist(Class<? extends Activity> screen, int type) throws Exception {
		// The TYPE extra selects the list and keys its refresh time; for example, 604 is used for
		// hot goods.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("TYPE", type);
		Activity a = Robolectric.buildActivity(screen, i).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.act_newrecommend_listv_lv);
		// More than 2 means at least one row beyond the header and footer.
		waitUntil(() -> lv.getAdapter().getCount() > 2);
		return lv;
	}

	/** Drags the list down from its top, as a user pulls to refresh. */
	private static void pull(ListView lv) throws Exception {
		long t = SystemClock.uptimeMillis();
		// Presses near the top, moves 290 pixels lower, then releases at the same place.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 300, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 300, 0));
	}

	@Test
	public void gridListsComeFromTheirEndpoints() throws Exception {
		ViewGroup cells = cells(NewRecommendActivitys.class);
		assertEquals(6, cells.getChildCount());
		assertEquals("平板电脑", text(cells.getChildAt(0), R.id.item_goodslist_name_tv));
		assertEquals("￥:3299.00", text(cells.getChildAt(0), R.id.item_goodslist_Origprice_tv));
		assertEquals("8人付款", text(cells.getChildAt(0), R.id.item_goodslist_sold_tv));

		cells = cells(SaleGoodsActivity.class);
		assertEquals(5, cells.getChildCount());
		View c = cells.getChildAt(0);
		assertEquals("纯棉T恤", text(c, R.id.item_salegoods_name_tv));
		assertEquals("￥49.00", text(c, R.id.item_salegoods_origprice_tv));
		assertEquals("￥79", text(c, R.id.item_salegoods_curprice_tv));
		assertEquals("30", text(c, R.id.item_salegoods_reduce_tv));
		// A sale price of 49 against 79 is 30 off, and 49 / 79 is about 0.62, shown as 6.2折.
		assertEquals("6.2折", text(c, R.id.item_salegoods_discount_tv));

		cells = cells(RecommendStoreActivitys.class);
		assertEquals(3, cells.getChildCount());
		assertEquals("李四数码专营店", text(cells.getChildAt(0), R.id.item_recommendstore_name_tv));
		assertEquals("电话：13800000002", text(cells.getChildAt(0), R.id.item_recommendstore_phone_tv));
		assertEquals("qq:200002", text(cells.getChildAt(0), R.id.item_recommendstore_qq_tv));
	}

	@Test
	public void hotGoodsLoadAndRefreshByPulling() throws Exception {
		ListView lv = xlist(SellingGoodsActivity.class, 604);
		Activity a = (Activity) lv.getContext();
		assertEquals("热卖商品", text(a.getWindow().getDecorView(), R.id.acthead_title_tv));
		// Six rows plus header and footer; row data starts at position 1.
		assertEquals(6 + 2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("移动电源", text(row, R.id.item_sellinggoods_name_tv));
		assertEquals("200", text(row, R.id.item_sellinggoods_hot_tv));

		// Raising goods 4's sales to 500 on the server must bring 机械键盘 to the top after the pull,
		// showing the list was reloaded in sales order.
		server.find("goods", "id", 4).put("saleCount", 500);
		// The time saved before the pull is what the header shows afterwards as the last refresh.
		String time = AppUtil.getRefreashTime(a, 604);
		pull(lv);
		waitUntil(() -> "机械键盘".equals(text(lv.getAdapter().getView(1, null, lv), R.id.item_sellinggoods_name_tv)));
		View header = ((android.view.ViewGroup) lv.getAdapter().getView(0, null, lv)).getChildAt(0);
		assertTrue(((TextView) header).getText().toString().contains(time));
	}

	@Test
	public void recommendedGoodsKeepTheirRowsWhenOffline() throws Exception {
		ListView lv = xlist(RecommendGoodsActivity.class, 605);
		assertEquals(3 + 2, lv.getAdapter().getCount());
		assertEquals("纯棉T恤", text(lv.getAdapter().getView(1, null, lv), R.id.item_recommendgoods_name_tv));

		ConnectivityManager cm = (ConnectivityManager) lv.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the pull is refused with a toast and the rows stay.
		shadowOf(cm).setActiveNetworkInfo(null);
		pull(lv);
		waitToast("没有网络连接！");
		assertEquals(3 + 2, lv.getAdapter().getCount());
	}
}
