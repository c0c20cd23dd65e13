/*
 * Checks the wallet screen for user 2. Its amounts come from the server, withdrawal is blocked
 * with a toast, and the transaction row opens the record list.
 */
package com.weltelor.account;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.view.View;

import com.ralsania.yunjs.R;
import com.weltelor.activity.myaccount.wallet.MyWalletActivity;
import com.weltelor.activity.myaccount.wallet.TransactionrecordActivity;

public class MyWalletTest extends AccountBase {

	@Test
	public void showsTheServersBalances() throws Exception {
		// A frozen amount of 200 on top of the seeded 1000 balance makes the expected total
		// 1200.00.
		user(2).put("frozen", 200);
		login(2);
		MyWalletActivity a = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		View v = a.getWindow().getDecorView();
		// The balances load asynchronously, so the test waits for the first one before reading the
		// others.
		waitUntil(() -> text(v, R.id.act_mywallect_balance_tv).equals("1000.00"));
		assertEquals("200.00", text(v, R.id.act_mywallect_freezefunds_tv));
		assertEquals("1200.00", text(v, R.id.act_mywallect_totalassets_tv));
		assertEquals("李四", text(v, R.id.act_mywallect_name_tv));

		a.findViewById(R.id.act_mywallect_withdraw_tv).performClick();
		// Withdrawal starts no screen; it only shows the suspended-service toast.
		waitToast("暂停该服务");
		a.findViewById(R.id.act_mywallect_transactionrecord_rl).performClick();
		assertEquals(TransactionrecordActivity.class.getName(), waitStarted(a).getComponent().getClassName());
	}
}
