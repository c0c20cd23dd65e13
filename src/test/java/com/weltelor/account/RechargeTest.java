/*
 * Follows a recharge from the wallet. The amount field filters input, an amount below 50 is
 * refused without creating an order, and 100 creates an order and opens the gateway page in a
 * WebView. Backing out cancels, and the wallet reloads an unchanged balance.
 */
package com.weltelor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.ralsania.yunjs.R;
import com.weltelor.activity.myaccount.wallet.MyWalletActivity;
import com.weltelor.activity.myaccount.wallet.RechargeActivity;
import com.weltelor.activity.myaccount.wallet.WebViewActivity;

public class RechargeTest extends AccountBase {

	@Test
	public void anOrderOpensTheGatewayWhichCreditsNothing() throws Exception {
		login(1);
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		View w = wallet.getWindow().getDecorView();
		waitUntil(() -> text(w, R.id.act_mywallect_balance_tv).equals("5000.00"));
		wallet.findViewById(R.id.act_mywallect_recharge_tv).performClick();
		// Uses the wallet's own intent, so RechargeActivity gets the extras the wallet sends.
		Intent toRecharge = waitStarted(wallet);

		RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class, toRecharge).setup().get();
		View v = a.getWindow().getDecorView();
		EditText money = (EditText) a.findViewById(R.id.act_recharge_moneny_et);
		// Typed one key at a time, "49.9" leaves only "49" in the field.
		keys(money, "49.9");
		assertEquals("49", text(v, R.id.act_recharge_moneny_et));
		a.findViewById(R.id.act_recharge_rechargenow_btn).performClick();
		waitToast("金额不能低于50");
		// The minimum is checked before any order is created on the server.
		assertEquals(0, server.list("recharges").length());

		// Two deletes clear "49", then "100" is typed.
		keys(money, "\b\b100");
		a.findViewById(R.id.act_recharge_rechargenow_btn).performClick();
		Intent toGateway = waitStarted(a);
		assertEquals(WebViewActivity.class.getName(), toGateway.getComponent().getClassName());
		JSONObject order = server.list("recharges").getJSONObject(0);
		assertEquals(1, order.getInt("userId"));
		assertEquals(100, order.getInt("amount"));
		String url = toGateway.getStringExtra("url");
		// The gateway URL carries the order number that the server saved for user 1 and 100.
		assertTrue(url, url.contains("OrderNo=" + order.getString("orderNo")));
		String page = get(url);
		// Loading the page directly shows the amount as 100.00 and the order as unpaid.
		assertTrue(page, page.contains("100.00") && page.contains("未支付"));

		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, toGateway).setup().get();
		// The WebView loads exactly the URL passed in the intent.
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.act_webview_wv)).getLastLoadedUrl());

		a.findViewById(R.id.acthead_bact_btn).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		// Blanks the balance text, so the next wait passes only if the wallet reloads after the
		// cancelled result.
		type(w, R.id.act_mywallect_balance_tv, "");
		shadowOf(wallet).receiveResult(toRecharge, Activity.RESULT_CANCELED, null);
		waitUntil(() -> text(w, R.id.act_mywallect_balance_tv).equals("5000.00"));
		// Opening the gateway credits nothing; the server balance stays 5000.
		assertEquals(5000, user(1).getInt("balance"));
	}
}
