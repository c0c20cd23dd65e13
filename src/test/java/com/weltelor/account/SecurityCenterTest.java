/*
 * Checks that the security center rows show each user's stored binding flags and open the matching
 * screens. User 3 is unverified and has no questions; user 1 is verified and has an email.
 */
package com.weltelor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.View;

import com.ralsania.yunjs.R;
import com.weltelor.activity.myaccount.SecurityCenterActivity;
import com.weltelor.activity.myaccount.securitycenter.BindingBankcardActivity;
import com.weltelor.activity.myaccount.securitycenter.NameVerifiedActivity;
import com.weltelor.activity.myaccount.securitycenter.SafeQuestionActivity;

public class SecurityCenterTest extends AccountBase {

	@Test
	public void rowsShowTheStoredFlagsAndOpenTheirScreens() throws Exception {
		login(3);
		SecurityCenterActivity a = Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
		View v = a.getWindow().getDecorView();
		assertEquals("未认证", text(v, R.id.myaccount_securitycenter_verified_tv));
		assertEquals("已绑定", text(v, R.id.myaccount_securitycenter_phone_tv));
		assertEquals("设置", text(v, R.id.myaccount_securitycenter_safety_tv));
		a.findViewById(R.id.myaccount_securitycenter_bankcard_btn).performClick();
		// The bank card row needs real-name verification first, so for user 3 it shows a toast and
		// opens nothing.
		waitToast("请先实名认证");
		a.findViewById(R.id.myaccount_securitycenter_verified_btn).performClick();
		assertEquals(NameVerifiedActivity.class.getName(), waitStarted(a).getComponent().getClassName());
		a.findViewById(R.id.myaccount_securitycenter_safety_btn).performClick();
		Intent i = waitStarted(a);
		assertEquals(SafeQuestionActivity.class.getName(), i.getComponent().getClassName());
		// With no questions saved, the setter opens in first-setting mode.
		assertFalse(i.getBooleanExtra("ismodify", true));

		// Logging in as user 1 replaces the stored flags, and a new activity reads them.
		login(1);
		a = Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
		v = a.getWindow().getDecorView();
		assertEquals("已绑定", text(v, R.id.myaccount_securitycenter_verified_tv));
		assertEquals("已绑定", text(v, R.id.myaccount_securitycenter_email_tv));
		// For a verified user this row starts nothing. So the next started activity popped below
		// is the bank card screen, which is started without waiting.
		a.findViewById(R.id.myaccount_securitycenter_verified_btn).performClick();
		a.findViewById(R.id.myaccount_securitycenter_bankcard_btn).performClick();
		assertEquals(BindingBankcardActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
