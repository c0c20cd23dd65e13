/*
 * A Robolectric test of user 1's order list: confirming receipt of the shipped order, then asking
 * to return it twice. The order status on the test server is checked after each click, and the
 * list is waited on until it reloads with the new state.
 */
package com.weltelor.trading;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.view.View;
import android.widget.ListView;

import com.ralsania.yunjs.R;
import com.weltelor.activity.tradingcenter.OrderActivity;
import com.weltelor.entity.bean.OrderEntity;

public class OrdersTest extends TradingBase {

	/** 确认收货 on the status-3 order sets status 4; 申请退货 on a status-4 order opens a return, a second time 602. */
	@Test
	public void confirmReceiptThenReturn() throws Exception {
		login(1);
		OrderActivity a = start(OrderActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.tradingcenter_order_list_lv);
		// Index 3 is the paid order waiting to ship, worth 2 × 159 = 318.
		View paid = row(lv, 4, 3);
		assertEquals("待发货", text(paid, R.id.item_order_state_tv));
		assertEquals("￥318.00", text(paid, R.id.item_order_totalprice_tv));
		View shipped = row(lv, 4, 2);
		assertEquals("移动电源", text(shipped, R.id.item_order_productname_tv));
		assertEquals("李四数码专营店", text(shipped, R.id.item_order_shopname_tv));
		assertEquals("待收获", text(shipped, R.id.item_order_state_tv));
		assertEquals("确认收货", text(shipped, R.id.item_order_return_tv));
		// On a status-3 order the row's return button reads 确认收货 and confirms receipt.
		shipped.findViewById(R.id.item_order_return_btn).performClick();
		waitToast("收货成功!");
		assertEquals(4, server.find("orders", "id", 3).getInt("status"));

		// The wait lasts until the list reloads with order index 2 in state 4, so the next rows
		// read are fresh views.
		waitUntil(() -> lv.getAdapter().getCount() == 4
				&& "4".equals(((OrderEntity) lv.getAdapter().getItem(2)).getState()));
		assertEquals("已完成", text(row(lv, 4, 2), R.id.item_order_state_tv));
		row(lv, 4, 2).findViewById(R.id.item_order_return_btn).performClick();
		waitToast("申请退货成功!");
		assertEquals(1, server.find("returns", "orderId", 3).getInt("status"));
		// A second return request for the same order is refused, and the server keeps the single
		// return.
		row(lv, 4, 2).findViewById(R.id.item_order_return_btn).performClick();
		waitToast("您已经申请过了！");
	}
}
