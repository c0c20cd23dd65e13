/*
 * Drives the withdrawal screen as user 1. It picks a region in the two-wheel dialog and checks the
 * joined label, then types a mixed string into the amount field and checks what remains.
 */
package com.weltelor.account;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.view.View;

import com.ralsania.yunjs.R;
import com.weltelor.activity.myaccount.wallet.WithdrawActivity;
import com.weltelor.engine.wheel.WheelView;

public class WithdrawTest extends AccountBase {

	@Test
	public void regionDialogAndAmountFieldWork() throws Exception {
		login(1);
		WithdrawActivity a = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		View v = a.getWindow().getDecorView();
		a.findViewById(R.id.act_wallet_withdraw_city_rl).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.wheelcity_country)).setCurrentItem(4);
		((WheelView) d.findViewById(R.id.wheelcity_city)).setCurrentItem(1);
		d.findViewById(R.id.btn_pos).performClick();
		assertEquals("浙江省 杭州市", text(v, R.id.act_wallet_withdraw_city_tv));
		// Only digits survive, and the leading zero goes as well, so 0#12*0 reads 120.
		type(v, R.id.act_wallet_withdraw_moneny_et, "0#12*0");
		assertEquals("120", text(v, R.id.act_wallet_withdraw_moneny_et));
	}
}
