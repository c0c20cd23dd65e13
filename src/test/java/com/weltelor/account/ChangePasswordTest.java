/*
 * Walks ChangePasswordActivity through three submits on one screen. First a mismatched repeat,
 * then a wrong old password, then a valid change. Logins made directly to the server afterwards
 * show which password is in force.
 */
package com.weltelor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.view.View;

import com.ralsania.yunjs.R;
import com.weltelor.activity.myaccount.securitycenter.ChangePasswordActivity;

public class ChangePasswordTest extends AccountBase {

	@Test
	public void serverChecksTheOldPasswordAndTheNextLoginNeedsTheNewOne() throws Exception {
		login(1);
		ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		View v = a.getWindow().getDecorView();
		type(v, R.id.securitycenter_changepassword_old_et, "123456");
		type(v, R.id.securitycenter_changepassword_new_et, "abc12345");
		type(v, R.id.securitycenter_changepassword_newagain_et, "abc1234");
		a.findViewById(R.id.securitycenter_changepassword_confirm_btn).performClick();
		// The mismatch is caught before any request, and the repeat field is cleared.
		waitToast("两次输入不一样");
		assertEquals("", text(v, R.id.securitycenter_changepassword_newagain_et));

		type(v, R.id.securitycenter_changepassword_old_et, "654321");
		type(v, R.id.securitycenter_changepassword_newagain_et, "abc12345");
		a.findViewById(R.id.securitycenter_changepassword_confirm_btn).performClick();
		// The server checks the old password, so the stored password stays "123456".
		waitToast("原密码错误");
		assertEquals("123456", user(1).getString("loginPwd"));

		type(v, R.id.securitycenter_changepassword_old_et, "123456");
		a.findViewById(R.id.securitycenter_changepassword_confirm_btn).performClick();
		waitToast("保存成功!");
		assertTrue(a.isFinishing());
		// Login returns code 0 for the old password and 1 for the new one.
		assertEquals(0, login("13800000001", "123456"));
		assertEquals(1, login("13800000001", "abc12345"));
	}
}
