/*
 * Opens the payment web page for investment 2 of user 1 from the local test server and checks the
 * screen title and the loaded address. It then fetches the same address directly to read the
 * page's HTML. The investment must still be unpaid, and the back button closes the screen.
 */
package com.weltelor.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralsania.yunjs.R;
import com.weltelor.AppTest;
import com.weltelor.activity.myaccount.wallet.WebViewActivity;

/** The investment payment page (a billing stand-in): shows user 1's order 2 and answers unpaid. */
public class PaymentPageTest extends AppTest {

	@Test
	public void paymentPageShowsTheOrderUnpaid() throws Exception {
		String url = "http://127.0.0.1:" + server.port()
				+ "/project/paymentOrders/investorPayMoney.html?investId=2&userId=1&mobile=1";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("乾多多", ((TextView) page.findViewById(R.id.acthead_title_tv)).getText().toString());
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.act_webview_wv)).getLastLoadedUrl());
		String html;
		// Robolectric's WebView does not render pages, so the page text is read over a plain
		// connection to the same server.
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(html, html.contains("订单号：2") && html.contains("￥10000") && html.contains("未支付"));
		// Loading the page leaves the investment record unchanged.
		assertEquals("unpaid", server.find("investments", "id", 2).getString("status"));
		page.findViewById(R.id.acthead_bact_btn).performClick();
		assertTrue(page.isFinishing());
	}
}
