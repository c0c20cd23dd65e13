/*
 * Tests the goods details screen against the test server: the shown details and pictures, the
 * count buttons, adding to the cart and buying at once. open builds the screen for a goods id, and
 * login switches the current user by writing the stored login code. loaded waits for the
 * asynchronous load to fill in the name. Outcomes are checked in the server data, with cartCount
 * summing cart lines.
 */
package com.weltelor.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsania.yunjs.R;
import com.weltelor.AppTest;
import com.weltelor.activity.home.MallListItemDetailsActivity;
import com.weltelor.activity.tradingcenter.AddAddressActivity;
import com.weltelor.db.Sharedata;

public class GoodsDetailsTest extends AppTest {

	/**
	 * The goods id travels as a string extra, and the load starts during setup.
	 */
	private MallListItemDetailsActivity open(String goodsId) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MallListItemDetailsActivity.class).putExtra("goodsId", goodsId);
		return Robolectric.buildActivity(MallListItemDetailsActivity.class, i).setup().get();
	}

	/**
	 * Writes the stored login code; screens already open see the change on their next action.
	 */
	private static void login(int userId) {
		Sharedata.putSharedata(RuntimeEnvironment.getApplication(), "loginCode", userId + "");
	}

	private static String text(MallListItemDetailsActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void loaded(MallListItemDetailsActivity a) throws Exception {
		// The name stays empty until the server's answer is bound, so a non-empty name marks the
		// screen as loaded.
		waitUntil(() -> text(a, R.id.mallitemdetails_goodsName_tv).length() > 0);
	}

	@Test
	public void showsGoodsPicturesAndShop() throws Exception {
		MallListItemDetailsActivity a = open("1");
		loaded(a);
		assertEquals("蓝牙耳机", text(a, R.id.mallitemdetails_goodsName_tv));
		assertEquals("￥199.00", text(a, R.id.mallitemdetails_goodsCurprice_tv));
		assertEquals("50", text(a, R.id.mallitemdetails_goodsCount_tv));
		assertEquals("李四数码专营店", text(a, R.id.mallitemdetails_shop_name_tv));
		assertEquals("13800000002", text(a, R.id.mallitemdetails_phone_tv));
		assertEquals("200002", text(a, R.id.mallitemdetails_qq_tv));
		assertEquals(2, ((LinearLayout) a.findViewById(R.id.mallitemdetails_footview_dot)).getChildCount());
		assertEquals(1, ((ListView) a.findViewById(R.id.mallitemdetails_detailspic_lv)).getAdapter().getCount());
	}

	@Test
	public void unknownGoodsShowsTheServersMessage() throws Exception {
		open("99");
		waitToast("商品不存在");
	}

	@Test
	public void plusAndMinusChangeTheCount() throws Exception {
		MallListItemDetailsActivity a = open("1");
		loaded(a);
		EditText et = (EditText) a.findViewById(R.id.mallitemdetails_counts_et);
		// The count starts at 1: two taps give 3, and the minus button shows its normal
		// background.
		a.findViewById(R.id.mallitemdetails_add_btn).performClick();
		a.findViewById(R.id.mallitemdetails_add_btn).performClick();
		assertEquals("3", et.getText().toString());
		assertEquals(R.drawable.mallitemdetails_sub_n, shadowOf(a.findViewById(R.id.mallitemdetails_sub_btn).getBackground()).getCreatedFromResId());
		// Three taps down from 3 stop at 1 (3, 2, 1, 1), and at that floor the minus button
		// switches to its other background.
		a.findViewById(R.id.mallitemdetails_sub_btn).performClick();
		a.findViewById(R.id.mallitemdetails_sub_btn).performClick();
		a.findViewById(R.id.mallitemdetails_sub_btn).performClick();
		assertEquals("1", et.getText().toString());
		assertEquals(R.drawable.mallitemdetails_sub_t, shadowOf(a.findViewById(R.id.mallitemdetails_sub_btn).getBackground()).getCreatedFromResId());
	}

	@Test
	public void addToCartPutsTheLineInTheUsersCart() throws Exception {
		login(2);
		MallListItemDetailsActivity a = open("5");
		loaded(a);
		// before is read first because user 2 may already hold goods 5 in the cart.
		int before = cartCount(2, 5);
		((EditText) a.findViewById(R.id.mallitemdetails_counts_et)).setText("2");
		a.findViewById(R.id.mallitemdetails_addshopcar_btn).performClick();
		waitToast("加入购物车成功!");
		assertEquals(before + 2, cartCount(2, 5));
	}

	@Test
	public void addToCartRefusesOwnGoodsAndTooMany() throws Exception {
		login(1);
		MallListItemDetailsActivity a = open("5");
		loaded(a);
		// User 1 sells goods 5, so the add is refused; then, as user 2, a count of 101 exceeds the
		// stock.
		int before = cartCount(2, 5);
		a.findViewById(R.id.mallitemdetails_addshopcar_btn).performClick();
		waitToast("自己不能加入自己的商品！");
		login(2);
		((EditText) a.findViewById(R.id.mallitemdetails_counts_et)).setText("101");
		a.findViewById(R.id.mallitemdetails_addshopcar_btn).performClick();
		waitToast("库存不足,无法加入购物车！");
		assertEquals(before, cartCount(2, 5));
	}

	@Test
	public void buyNowPaysTheSellerAndMakesAnOrder() throws Exception {
		login(1);
		MallListItemDetailsActivity a = open("1");
		loaded(a);
		((EditText) a.findViewById(R.id.mallitemdetails_counts_et)).setText("2");
		a.findViewById(R.id.mallitemdetails_buynow_btn).performClick();
		waitToast("兑换成功，请等待卖家发货!");
		// Two at 199.00 cost 398, taken from the buyer's 5000 and paid to the seller's 1000; the
		// stock shown as 50 drops to 48.
		assertEquals(5000 - 398, server.find("users", "id", 1).getDouble("balance"), 0);
		assertEquals(1000 + 398, server.find("users", "id", 2).getDouble("balance"), 0);
		JSONObject g = server.find("goods", "id", 1);
		assertEquals(48, g.getInt("stock"));
		assertEquals(122, g.getInt("saleCount"));
		JSONArray orders = server.data.getJSONArray("orders");
		JSONObject o = orders.getJSONObject(orders.length() - 1);
		assertEquals(1, o.getInt("userId"));
		assertEquals(1, o.getInt("goodsId"));
		assertEquals(2, o.getInt("count"));
		// The newest order is the one just made; status 2 is what the server sets for this
		// purchase.
		assertEquals(2, o.getInt("status"));
	}

	@Test
	public void buyNowErrors() throws Exception {
		MallListItemDetailsActivity a = open("5");
		loaded(a);
		// The order count is taken before any attempt so that the end can show none was added.
		int orders = server.data.getJSONArray("orders").length();
		JSONArray addresses = server.data.getJSONArray("addresses");
		// Clears the default flag on every address of user 2 in the server data, so user 2's final
		// attempt finds no default address.
		for (int i = 0; i < addresses.length(); i++) {
			if (addresses.getJSONObject(i).getInt("userId") == 2) {
				addresses.getJSONObject(i).put("isDefault", "0");
			}
		}
		// Each login switch meets a different refusal: user 1 owns the goods, user 3 lacks the
		// balance, and user 2 first asks for too many, then has no default address.
		login(1);
		a.findViewById(R.id.mallitemdetails_buynow_btn).performClick();
		waitToast("自己不能兑换自己的商品");
		login(3);
		a.findViewById(R.id.mallitemdetails_buynow_btn).performClick();
		waitToast("余额不足，无法兑换");
		login(2);
		((EditText) a.findViewById(R.id.mallitemdetails_counts_et)).setText("101");
		a.findViewById(R.id.mallitemdetails_buynow_btn).performClick();
		waitToast("对不起，库存数量不够，无法购买");
		((EditText) a.findViewById(R.id.mallitemdetails_counts_et)).setText("1");
		a.findViewById(R.id.mallitemdetails_buynow_btn).performClick();
		waitToast("暂无默认收货地址，请先填写默认收货地址");
		// The missing address also sends the user to the add-address screen.
		assertEquals(AddAddressActivity.class.getName(), waitStarted(a).getComponent().getClassName());
		assertEquals(orders, server.data.getJSONArray("orders").length());
		assertEquals(1000, server.find("users", "id", 2).getDouble("balance"), 0);
	}

	/**
	 * Sums the count over all cart lines of one user and goods, so the result holds whether the
	 * server merges lines or adds new ones.
	 */
	private int cartCount(int userId, int goodsId) throws Exception {
		int n = 0;
		JSONArray carts = server.data.getJSONArray("carts");
		for (int i = 0; i < carts.length(); i++) {
			JSONObject c = carts.getJSONObject(i);
			if (c.getInt("userId") == userId && c.getInt("goodsId") == goodsId) {
				n += c.getInt("count");
			}
		}
		return n;
	}
}
