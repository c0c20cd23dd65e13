/*
 * Pays a merchant by scanning. The main screen's scan icon launches the scanner, and its result is
 * fed back to the main screen, which then opens the payment information page for the seller. The
 * scan and payPage helpers drive those two screens. The tests check the seller shown, the amounts
 * moved between user balances and the order written, and that refused payments move nothing.
 */
package com.weltelor.invest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsania.yunjs.R;
import com.weltelor.AppTest;
import com.weltelor.activity.home.PayFailActivity;
import com.weltelor.activity.home.PayInformationActivity;
import com.weltelor.activity.home.PaySuccessActivity;
import com.weltelor.db.Sharedata;
import com.weltelor.entity.bean.Customer;
import com.weltelor.fragment.base.FragmentMainActivity;
import com.zxing.activity.CaptureActivity;

/** Scan a merchant's QR code and pay him a typed amount. */
public class ScanPayTest extends AppTest {

	/**
	 * The seller id 2 is fixed here, and each test appends the merchant mark and fragment.
	 */
	private static final String QR = "https://www.appserver.example/crowdfunding/app/pay.html?sellerUserId=2&onlyMark=";

	/** Taps the scan icon, "scans" the text in the scanner stand-in and hands its result back. */
	private static void scan(FragmentMainActivity main, String text) throws Exception {
		main.findViewById(R.id.fragment_scanning_img).performClick();
		Intent scanner = waitStarted(main);
		assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanner).setup().get();
		// The scanner's layout is a form whose first child is the text field and whose second
		// child is the button that returns the text.
		ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText(text);
		form.getChildAt(1).performClick();
		// The scanner's result intent is handed to the main screen as an OK result for the
		// launching intent, as the system would do.
		shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
	}

	private static PayInformationActivity payPage(Intent intent, String amount) {
		PayInformationActivity pay = Robolectric.buildActivity(PayInformationActivity.class, intent).setup().get();
		EditText money = (EditText) pay.findViewById(R.id.payinformationact_paymoney_et);
		keys(money, amount);
		pay.findViewById(R.id.payinformationact_confirmpay_btn).performClick();
		return pay;
	}

	@Test
	public void scanAndPayMovesTheMoney() throws Exception {
		Sharedata.putSharedata(RuntimeEnvironment.getApplication(), "loginCode", "1");
		FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		// Drains start-up launches so that waitStarted later returns the scanner.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		// A mark the server does not know is refused with a toast; the valid mark that follows
		// opens the pay page.
		scan(main, QR + "WRONG#/pay");
		waitToast("商家不存在");
		scan(main, QR + "LS20260002#/pay");
		Intent payIntent = waitStarted(main);
		assertEquals(PayInformationActivity.class.getName(), payIntent.getComponent().getClassName());

		PayInformationActivity pay = Robolectric.buildActivity(PayInformationActivity.class, payIntent).setup().get();
		assertEquals("李四", ((TextView) pay.findViewById(R.id.payinformationact_realname_tv)).getText().toString());
		assertEquals("13800000002", ((TextView) pay.findViewById(R.id.payinformationact_phone_tv)).getText().toString());
		// This copy only checks the seller's details; payPage builds its own from the same intent.
		pay.finish();
		// the amount field keeps whole yuan: digits only, and what is typed after a point is dropped
		pay = payPage(payIntent, "1a2.5");
		Intent done = waitStarted(pay);
		assertEquals(PaySuccessActivity.class.getName(), done.getComponent().getClassName());
		assertEquals("12", done.getStringExtra("paymoney"));
		// 12 moves from payer to seller: 5000 - 12 = 4988 and 1000 + 12 = 1012, and an order of 12
		// is written for the payer.
		assertEquals(4988, server.find("users", "id", 1).getDouble("balance"), 0.001);
		assertEquals(1012, server.find("users", "id", 2).getDouble("balance"), 0.001);
		org.json.JSONObject order = server.find("orders", "goodsName", "扫码支付");
		assertEquals(12, order.getDouble("total"), 0.001);
		assertEquals(1, order.getInt("userId"));
	}

	@Test
	public void refusedPaymentsMoveNothing() throws Exception {
		// Each case tries one refusal: an amount above the balance, paying oneself, an unknown
		// seller, and a payer with no default address.
		String[][] cases = { // payer, seller, amount, reason
				{"1", "2", "99999", "余额不足"}, {"2", "2", "10", "本人不能支付自己的商品"}, {"1", "3", "10", "商家数据不存在"},
				{"3", "2", "5", "没有设置默认地址"}};
		for (String[] c : cases) {
			Sharedata.putSharedata(RuntimeEnvironment.getApplication(), "loginCode", c[0]);
			// The customer carries only the seller id, which is enough to reach each refusal.
			Customer customer = new Customer();
			customer.setSellerUserId(c[1]);
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayInformationActivity.class)
					.putExtra("customer", customer);
			Intent fail = waitStarted(payPage(intent, c[2]));
			assertEquals(PayFailActivity.class.getName(), fail.getComponent().getClassName());
			assertEquals(c[3], fail.getStringExtra("reason"));
		}
		// Balances are unchanged after all four refusals.
		assertEquals(5000, server.find("users", "id", 1).getDouble("balance"), 0.001);
		assertEquals(1000, server.find("users", "id", 2).getDouble("balance"), 0.001);
	}
}
