/*
 * Checks real-name verification for user 3. A 17-digit ID number is refused and the screen stays
 * open. An 18-digit number is accepted and saved on the server, and login then reports the user as
 * bound.
 */
package com.weltelor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.view.View;

import com.ralsania.yunjs.R;
import com.weltelor.activity.myaccount.securitycenter.NameVerifiedActivity;
import com.weltelor.db.Sharedata;

public class NameVerifiedTest extends AccountBase {

	@Test
	public void nameAndIdAreStoredAndLoginShowsThemBound() throws Exception {
		login(3);
		NameVerifiedActivity a = Robolectric.buildActivity(NameVerifiedActivity.class).setup().get();
		View v = a.getWindow().getDecorView();
		type(v, R.id.securitycenter_nameverified_realname_et, "王五");
		// a short number would crash the app's masking (substring(14,18)) if the server took it
		type(v, R.id.securitycenter_nameverified_IDnum_et, "44030119900101123");
		a.findViewById(R.id.securitycenter_nameverified_confirm_btn).performClick();
		// The length check runs before anything reaches the server, so the screen stays open.
		waitToast("身份证号格式不正确");
		assertFalse(a.isFinishing());

		type(v, R.id.securitycenter_nameverified_IDnum_et, "440301199001011234");
		a.findViewById(R.id.securitycenter_nameverified_confirm_btn).performClick();
		waitToast("认证成功");
		assertTrue(a.isFinishing());
		// Success sets the local bindIdNo to "1" and closes the screen.
		assertEquals("1", Sharedata.getSharedata(a, "bindIdNo"));
		assertEquals("440301199001011234", user(3).getString("idNo"));
		// A fresh login confirms that the server now returns bindIdNo "1" together with the real
		// name.
		login(3);
		assertEquals("1", Sharedata.getSharedata(a, "bindIdNo"));
		assertEquals("王五", Sharedata.getSharedata(a, "realName"));
	}
}
