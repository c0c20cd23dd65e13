/*
 * Robolectric tests of the registration screen against the test server inherited from AppTest. The
 * main test requests an SMS code, reads it back from the server's smsCodes records, registers with
 * an invite code and then logs in with the new account. The second test walks the screen's checks
 * in order: empty phone, password mismatch, agreement not accepted, wrong code, unknown invite
 * code. The third test opens the agreement screen.
 */
package com.weltelor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.widget.EditText;
import android.widget.TextView;

import com.ralsania.yunjs.R;
import com.weltelor.AppTest;
import com.weltelor.activity.start.LoginActivity;
import com.weltelor.activity.start.ProtolcolActivity;
import com.weltelor.activity.start.RegisteredActivity;
import com.weltelor.fragment.base.FragmentMainActivity;

public class RegisterTest extends AppTest {

	private RegisteredActivity a;

	private void type(int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Both password fields get the same value, so a test that wants a mismatch must overwrite the
	 * second field afterwards.
	 */
	private void fill(String phone, String code, String invite) {
		type(R.id.act_registered_phone_et, phone);
		type(R.id.act_registered_vercode_et, code);
		type(R.id.act_registered_password_et, "abc123");
		type(R.id.act_registered_passwordagain_et, "abc123");
		type(R.id.act_registered_invitcode_et, invite);
	}

	@Test
	public void newUserGetsCodeRegistersWithInviteCodeAndLogsIn() throws Exception {
		a = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		type(R.id.act_registered_phone_et, "13900000009");
		// The phone field regroups eleven digits as 3-4-4 with spaces, e.g. 13900000009 becomes
		// 139 0000 0009.
		assertEquals("139 0000 0009", ((EditText) a.findViewById(R.id.act_registered_phone_et)).getText().toString());
		a.findViewById(R.id.act_registered_getvercode_btn).performClick();
		waitToast("发送成功，请注意手机接收");
		assertTrue(((TextView) a.findViewById(R.id.act_registered_getvercode_btn)).getText().toString().endsWith("秒后可重新发送"));
		// The code never appears on screen, so the test reads it from the server's record for this
		// phone.
		String code = server.find("smsCodes", "phone", "13900000009").getString("code");
		// The spaced form is entered, yet the account is found by the unspaced loginName, so the
		// spaces are removed before the data reaches the server.
		fill("139 0000 0009", code, "ZS0001");
		a.findViewById(R.id.act_registered_agress_tv).performClick();
		a.findViewById(R.id.act_registered_registered_btn).performClick();
		waitToast("您已注册成功！");
		assertTrue(a.isFinishing());
		JSONObject u = server.find("users", "loginName", "13900000009");
		// The invite code used at registration is stored on the user as spreadBy.
		assertEquals("ZS0001", u.getString("spreadBy"));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_usename_et)).setText("13900000009");
		((EditText) login.findViewById(R.id.login_password_et)).setText("abc123");
		login.findViewById(R.id.login_login_btn).performClick();
		assertEquals(FragmentMainActivity.class.getName(), waitStarted(login).getComponent().getClassName());
	}

	@Test
	public void formChecksThenServerRefusesWrongCodeAndUnknownInviteCode() throws Exception {
		a = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		// With every field empty, the first check to fail is the empty phone number.
		a.findViewById(R.id.act_registered_registered_btn).performClick();
		waitToast("手机号码不能为空");
		fill("13900000009", "000000", "ZS0001");
		type(R.id.act_registered_passwordagain_et, "abc124");
		a.findViewById(R.id.act_registered_registered_btn).performClick();
		waitToast("密码不一致，请重新输入");
		type(R.id.act_registered_passwordagain_et, "abc123");
		a.findViewById(R.id.act_registered_registered_btn).performClick();
		waitToast("请选择同意协议");
		a.findViewById(R.id.act_registered_agress_tv).performClick();
		// Every local check passes here, so the server rejects 000000 because it does not match a
		// sent code.
		a.findViewById(R.id.act_registered_registered_btn).performClick();
		waitToast("验证码错误");
		a.findViewById(R.id.act_registered_getvercode_btn).performClick();
		waitToast("发送成功，请注意手机接收");
		type(R.id.act_registered_vercode_et, server.find("smsCodes", "phone", "13900000009").getString("code"));
		type(R.id.act_registered_invitcode_et, "NOPE99");
		a.findViewById(R.id.act_registered_registered_btn).performClick();
		waitToast("邀请码不存在");
		// No user record exists after the failed attempts.
		assertEquals(null, server.find("users", "loginName", "13900000009"));
	}

	@Test
	public void agreementOpensAndShowsTheGb2312Text() throws Exception {
		a = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		a.findViewById(R.id.act_registered_protocol_tv).performClick();
		assertEquals(ProtolcolActivity.class.getName(), waitStarted(a).getComponent().getClassName());
		// waitStarted only returns the intent, so the agreement screen is built separately to
		// check its title and text.
		ProtolcolActivity p = Robolectric.buildActivity(ProtolcolActivity.class).setup().get();
		assertEquals("注册协议", ((TextView) p.findViewById(R.id.acthead_title_tv)).getText().toString());
		assertTrue(((TextView) p.findViewById(R.id.protocol_text_tv)).getText().toString().contains("邀请码"));
	}
}
