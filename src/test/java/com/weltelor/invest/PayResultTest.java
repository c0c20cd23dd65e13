/*
 * Checks the two screens shown after a payment. Each is opened with an amount of 12.5 and an
 * optional reason, and displays them. Its buttons finish it, start another screen, or both.
 * Started screens are read from Robolectric's record of launched intents.
 */
package com.weltelor.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralsania.yunjs.R;
import com.weltelor.AppTest;
import com.weltelor.activity.home.PayFailActivity;
import com.weltelor.activity.home.PaySuccessActivity;
import com.weltelor.activity.tradingcenter.OrderActivity;
import com.weltelor.fragment.base.FragmentMainActivity;

/** The pay success and pay fail screens and where their buttons lead. */
public class PayResultTest extends AppTest {

	/**
	 * Builds and fully sets up the activity with the paymoney and reason extras; a null reason
	 * goes in as a null extra.
	 */
	private static <T extends Activity> T open(Class<T> c, String reason) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("paymoney", "12.5")
				.putExtra("reason", reason);
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/**
	 * Returns the class name of the next intent the activity launched, or null when it launched
	 * none; each call takes one intent off Robolectric's queue.
	 */
	private static String started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void successShowsTheAmountAndLeadsToOrdersOrTheMall() {
		PaySuccessActivity ok = open(PaySuccessActivity.class, null);
		assertEquals("12.5元", ((TextView) ok.findViewById(R.id.paysuccessact_buymoney_tv)).getText().toString());
		ok.findViewById(R.id.paysuccessact_check_btn).performClick();
		assertEquals(OrderActivity.class.getName(), started(ok));
		// The check button also closes the success screen, so a fresh one is opened for the back
		// button.
		assertTrue(ok.isFinishing());
		ok = open(PaySuccessActivity.class, null);
		ok.findViewById(R.id.paysuccessact_back_btn).performClick();
		assertEquals(FragmentMainActivity.class.getName(), started(ok));
	}

	@Test
	public void failShowsTheReasonAndLeadsBackToTheAmountOrTheMall() {
		PayFailActivity fail = open(PayFailActivity.class, "余额不足");
		assertEquals("12.5元", ((TextView) fail.findViewById(R.id.payfailact_paymoney_tv)).getText().toString());
		assertEquals("余额不足", ((TextView) fail.findViewById(R.id.payfailact_failreason_tv)).getText().toString());
		fail.findViewById(R.id.payfailact_payagin_btn).performClick();
		// Pay again starts nothing and only finishes, leaving whatever screen lies beneath.
		assertNull(started(fail));
		assertTrue(fail.isFinishing());
		fail = open(PayFailActivity.class, "余额不足");
		fail.findViewById(R.id.payfailact_backmall_btn).performClick();
		assertEquals(FragmentMainActivity.class.getName(), started(fail));
		// opened with the amount and no reason
		fail = open(PayFailActivity.class, null);
		assertEquals("12.5元", ((TextView) fail.findViewById(R.id.payfailact_paymoney_tv)).getText().toString());
	}
}
