/*
 * Checks bank card binding for user 1. A valid number binds once, a second card is refused, and a
 * malformed number is refused. Each rejection is confirmed in the server's stored card list.
 */
package com.weltelor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.view.View;

import com.ralsania.yunjs.R;
import com.weltelor.activity.myaccount.securitycenter.BindingBankcardActivity;
import com.weltelor.db.Sharedata;

public class BindingBankcardTest extends AccountBase {

	/**
	 * Opens the bank chooser popup, picks its third row, fills the card number, branch and holder
	 * name, then submits.
	 */
	private BindingBankcardActivity fill(String card) {
		BindingBankcardActivity a = Robolectric.buildActivity(BindingBankcardActivity.class).setup().get();
		View v = a.getWindow().getDecorView();
		a.findViewById(R.id.securitycenter_bindingbankcard_choosebank_ll).performClick();
		// The checks below show that popup position 2 is saved with bankId "3".
		pickInPopup(2);
		type(v, R.id.securitycenter_bindingbankcard_cardnum_et, card);
		type(v, R.id.securitycenter_bindingbankcard_address_et, "朝阳支行");
		type(v, R.id.securitycenter_bindingbankcard_name_et, "张三");
		a.findViewById(R.id.securitycenter_bindingbankcard_confirm_btn).performClick();
		return a;
	}

	@Test
	public void oneCardIsBoundAndASecondIsRefused() throws Exception {
		login(1);
		BindingBankcardActivity a = fill("6222000011112222333");
		assertEquals("中国银行", text(a.getWindow().getDecorView(), R.id.securitycenter_bindingbankcard_choosebank_tv));
		// The field groups the digits in fours as the user types, but the server receives the
		// number without spaces.
		assertEquals("6222 0000 1111 2222 333", text(a.getWindow().getDecorView(), R.id.securitycenter_bindingbankcard_cardnum_et));
		waitToast("绑定银行卡成功");
		// A successful bind closes the screen and sets isBindCard to "1" locally.
		assertTrue(a.isFinishing());
		assertEquals("1", Sharedata.getSharedata(a, "isBindCard"));
		assertEquals("6222000011112222333", user(1).getJSONArray("cards").getJSONObject(0).getString("cardId"));
		assertEquals("3", user(1).getJSONArray("cards").getJSONObject(0).getString("bankId"));

		// A second bind for the same user is refused, and the server still holds one card.
		fill("6228480000000000");
		waitToast("银行卡已绑定");
		assertEquals(1, user(1).getJSONArray("cards").length());
	}

	@Test
	public void aMalformedNumberIsRefused() throws Exception {
		login(1);
		// An 8-digit number is refused, and no card is stored.
		fill("62220000");
		waitToast("银行卡格式不正确");
		assertEquals(0, user(1).getJSONArray("cards").length());
	}
}
