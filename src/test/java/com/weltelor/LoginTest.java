/*
 * Drives LoginActivity through its form against the test server and checks what a login leaves
 * behind: the screen it starts, the profile fields saved in Sharedata, and the toasts for refused
 * input. Each check waits for a started intent or a toast first, because the answer arrives
 * asynchronously.
 */
package com.weltelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import com.ralsania.yunjs.R;
import com.weltelor.activity.start.LoginActivity;
import com.weltelor.db.Sharedata;
import com.weltelor.fragment.base.FragmentMainActivity;

public class LoginTest extends AppTest {

	/**
	 * Builds a fresh activity for each call, so a test can log in several times with clean fields.
	 */
	private LoginActivity login(String name, String pwd) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.login_usename_et)).setText(name);
		((EditText) a.findViewById(R.id.login_password_et)).setText(pwd);
		a.findViewById(R.id.login_login_btn).performClick();
		return a;
	}

	@Test
	public void seededUserLogsInStoresProfileAndOpensMainScreen() throws Exception {
		// Captures stdout during the login so the test can check that the ID number from the
		// answer is never printed.
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(log, true));
		LoginActivity a;
		Intent next;
		try {
			a = login("13800000001", "123456");
			next = waitStarted(a);
		} finally {
			// Restored in finally, so a failing wait cannot leave stdout redirected for later
			// tests.
			System.setOut(out);
		}
		// the login answer's personal data stays out of the log
		assertFalse(log.toString().contains(server.find("users", "id", 1).getString("idNo")));
		// The account field must use the plain text input class, not a number class.
		assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) a.findViewById(R.id.login_usename_et)).getInputType()
				& InputType.TYPE_MASK_CLASS);
		assertEquals(FragmentMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", Sharedata.getSharedata(a, "loginCode"));
		assertEquals("张三", Sharedata.getSharedata(a, "realName"));
		// The stored mobile number is already masked, keeping only the first three and last four
		// digits.
		assertEquals("138****0001", Sharedata.getSharedata(a, "mbileEpt"));
		assertEquals("1", Sharedata.getSharedata(a, "bindIdNo"));
		assertEquals("", Sharedata.getSharedata(a, "q1"));

		// a password with characters that a query string can't carry
		server.find("users", "id", 2).put("loginPwd", "a&b #%1");
		a = login("13800000002", "a&b #%1");
		waitStarted(a);
		assertEquals("2", Sharedata.getSharedata(a, "loginCode"));
	}

	@Test
	public void emptyAccountAndWrongPasswordAreRefused() throws Exception {
		login("", "123456");
		waitToast("账号不能为空");
		LoginActivity a = login("13800000001", "654321");
		waitToast("密码错误");
		// A refused login stores no loginCode at all.
		assertNull(Sharedata.getSharedata(a, "loginCode"));
	}
}
