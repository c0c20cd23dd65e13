/*
 * Checks email binding for user 3: a code is sent, a wrong code is refused, and the code the
 * server saved binds the address.
 */
package com.weltelor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.view.View;

import com.ralsania.yunjs.R;
import com.weltelor.activity.myaccount.securitycenter.BindingEmailActivity;
import com.weltelor.db.Sharedata;

public class BindingEmailTest extends AccountBase {

	@Test
	public void theSentCodeBindsTheAddress() throws Exception {
		login(3);
		BindingEmailActivity a = Robolectric.buildActivity(BindingEmailActivity.class).setup().get();
		View v = a.getWindow().getDecorView();
		type(v, R.id.securitycenter_bindingemail_email_et, "wangwu@example.com");
		a.findViewById(R.id.securitycenter_bindingemail_vercode_btn).performClick();
		waitToast("验证码已发送，请查收");
		// Reads the code the server generated for this user, so the test needs no mail delivery.
		String code = server.find("emailCodes", "userId", 3).getString("code");

		// Picks a code that must differ from the real one: "111111" when the real code is
		// "000000", otherwise "000000".
		type(v, R.id.securitycenter_bindingemail_vercode_et, code.equals("000000") ? "111111" : "000000");
		a.findViewById(R.id.securitycenter_bindingemail_confirm_btn).performClick();
		waitToast("验证码错误");
		// After a failed attempt the server's email field is still empty.
		assertEquals("", user(3).getString("email"));

		type(v, R.id.securitycenter_bindingemail_vercode_et, code);
		a.findViewById(R.id.securitycenter_bindingemail_confirm_btn).performClick();
		waitToast("邮箱绑定成功");
		assertTrue(a.isFinishing());
		assertEquals("1", Sharedata.getSharedata(a, "bindEmail"));
		assertEquals("wangwu@example.com", user(3).getString("email"));
	}
}
