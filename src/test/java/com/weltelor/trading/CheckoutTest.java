/*
 * Robolectric tests of settlement from user 1's cart against the shared test server, which
 * fixtures edit directly to force each refusal. The success test checks that balances move from
 * buyer to seller, that stock falls, that the last new order is in status 2 and that the cart
 * empties. The refusal test changes stock, balance and the default address one at a time and
 * restores each value before the next attempt.
 */
package com.weltelor.trading;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import android.widget.ListView;

import com.ralsania.yunjs.R;
import com.weltelor.activity.tradingcenter.AddAddressActivity;
import com.weltelor.activity.tradingcenter.ShoppingCarActivity;

public class CheckoutTest extends TradingBase {

	/** 结算 of both lines of user 1: money moves to the seller, an order in status 2 per line, the cart empties. */
	@Test
	public void settlementMakesOrders() throws Exception {
		login(1);
		ShoppingCarActivity a = start(ShoppingCarActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.act_shoppingcar_listview_lv);
		row(lv, 2, 0);
		a.findViewById(R.id.act_shoppingcar_selectalls_ll).performClick();
		a.findViewById(R.id.act_shoppingcar_settlement_btn).performClick();
		waitToast("结算成功,等待买家发货!");

		assertEquals(0, all("carts", "userId", 1).length());
		// 5000 − 199 − 318 = 4483 left for the buyer, and the seller rises from 1000 to 1517.
		assertEquals(5000 - 199 - 2 * 159, server.find("users", "id", 1).getDouble("balance"), 0);
		assertEquals(1000 + 199 + 2 * 159, server.find("users", "id", 2).getDouble("balance"), 0);
		// One unit of goods 1 was bought, leaving 49 in stock.
		assertEquals(49, server.find("goods", "id", 1).getInt("stock"));
		JSONArray orders = server.list("orders");
		JSONObject last = orders.getJSONObject(orders.length() - 1);
		assertEquals(2, last.getInt("goodsId"));
		assertEquals(2, last.getInt("count"));
		assertEquals(2, last.getInt("status"));
		waitUntil(() -> lv.getAdapter().getCount() == 0);
	}

	/** The server's refusals in its order: stock 607, balance 605, no default address 606 (opens AddAddressActivity). */
	@Test
	public void settlementRefusals() throws Exception {
		login(1);
		ShoppingCarActivity a = start(ShoppingCarActivity.class);
		row((ListView) a.findViewById(R.id.act_shoppingcar_listview_lv), 2, 0);
		a.findViewById(R.id.act_shoppingcar_selectall_ll).performClick();

		// Goods 2 is in the cart with a count of 2, so a stock of 1 triggers the stock refusal,
		// which comes first.
		server.find("goods", "id", 2).put("stock", 1);
		a.findViewById(R.id.act_shoppingcar_settlement_btn).performClick();
		waitToast("库存数量不足,无法购买！");
		server.find("goods", "id", 2).put("stock", 30);
		// The lines cost 199 + 2 × 159 = 517, so a balance of 516 is one short, and 517 passes the
		// balance check.
		server.find("users", "id", 1).put("balance", 516);
		a.findViewById(R.id.act_shoppingcar_settlement_btn).performClick();
		waitToast("余额不足,无法购买！");
		server.find("users", "id", 1).put("balance", 517);
		server.find("addresses", "id", 1).put("isDefault", "0");
		a.findViewById(R.id.act_shoppingcar_settlement_btn).performClick();
		waitToast("暂无默认收货地址，请先填写默认收货地址");
		assertEquals(AddAddressActivity.class.getName(), waitStarted(a).getComponent().getClassName());
		// Nothing is charged or removed from the cart after a refusal.
		assertEquals(2, all("carts", "userId", 1).length());
		assertEquals(517, server.find("users", "id", 1).getDouble("balance"), 0);
	}
}
