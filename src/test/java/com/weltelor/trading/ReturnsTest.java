/*
 * Checks the returns screen end to end for user 1. It starts ReturnGoodsActivity and reads its
 * single list row. It then acts on that row through its button or through direct HttpPostUtils
 * calls. Finally it confirms the toast, the record that server.find reads back and the text the
 * row shows.
 */
package com.weltelor.trading;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.ralsania.yunjs.R;
import com.weltelor.activity.tradingcenter.ReturnGoodsActivity;
import com.weltelor.utils.HttpPostUtils;

public class ReturnsTest extends TradingBase {

	/** The seeded return of order 1 in status 1: 取消退货 sets status 3 and the row shows 已取消. */
	@Test
	public void cancelReturn() throws Exception {
		login(1);
		ReturnGoodsActivity a = start(ReturnGoodsActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.tradingcenter_returngoods_list_lv);
		// Row 0 of a list that must hold exactly one return, because row waits until the adapter's
		// count is exactly one.
		View r = row(lv, 1, 0);
		assertEquals("蓝牙耳机", text(r, R.id.item_order_productname_tv));
		assertEquals("未填写", text(r, R.id.item_order_lognum_tv));
		assertEquals("退货中", text(r, R.id.item_order_state_tv));
		r.findViewById(R.id.item_order_return_btn).performClick();
		waitToast("取消退货成功!");
		assertEquals(3, server.find("returns", "id", 1).getInt("status"));
		// The row is fetched again on each poll instead of reusing r, as the list may rebuild its
		// views after the change.
		waitUntil(() -> "已取消".equals(text(lv.getChildAt(0), R.id.item_order_state_tv)));
	}

	/**
	 * The two calls without a screen: updateRetureOrderNum stores the tracking number and leaves the return
	 * open, and submitRevice records a rating.
	 */
	@Test
	public void trackingNumberAndRating() throws Exception {
		login(1);
		ReturnGoodsActivity a = start(ReturnGoodsActivity.class);
		HttpPostUtils.updateRetureOrderNum(a, "ReturnGoodsActivity", "1", "SF1001", new Handler());
		waitToast("保存成功!");
		assertEquals(1, server.find("returns", "id", 1).getInt("status"));
		assertEquals("SF1001", server.find("returns", "id", 1).getString("retureNum"));
		// A second start reloads the list, so the number it shows comes from the server's stored
		// record and not from the first screen.
		a = start(ReturnGoodsActivity.class);
		assertEquals("SF1001", text(row((ListView) a.findViewById(R.id.tradingcenter_returngoods_list_lv), 1, 0),
				R.id.item_order_lognum_tv));

		HttpPostUtils.submitRevice(a, "OrderActivity", "2", "2", "5", "很好", new Handler());
		waitToast("商品评价成功!");
		assertEquals("很好", server.find("reviews", "orderId", 2).getString("comment"));
	}
}
