/*
 * Checks the profile editor for user 3. It requires a region and a detail address, cancelling the
 * region dialog chooses nothing, and a confirmed wheel pick is saved. A fresh login returns the
 * saved values from the server.
 */
package com.weltelor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;

import com.ralsania.yunjs.R;
import com.weltelor.activity.myaccount.EditProfileActivity;
import com.weltelor.db.Sharedata;
import com.weltelor.engine.wheel.WheelView;

public class EditProfileTest extends AccountBase {

	@Test
	public void regionAddressAndNoteAreStoredAndLoginReturnsThem() throws Exception {
		login(3);
		EditProfileActivity a = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
		assertEquals("13800000003", text(a.getWindow().getDecorView(), R.id.myaccount_editprofile_loginname_tv));
		// Submitting with nothing chosen is refused before any request.
		a.findViewById(R.id.myaccount_editprofile_confirm_btn).performClick();
		waitToast("请选择省");
		// 取消 leaves no region chosen
		a.findViewById(R.id.myaccount_editprofile_cities_rl).performClick();
		// btn_neg is the dialog's cancel button; submitting again still gives the same toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
		a.findViewById(R.id.myaccount_editprofile_confirm_btn).performClick();
		assertEquals("请选择省", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.myaccount_editprofile_cities_rl).performClick();
		// Setting the province wheel to item 3 and the city wheel to item 2 shows "广东省 深圳市" after
		// confirming.
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.wheelcity_country)).setCurrentItem(3);
		((WheelView) d.findViewById(R.id.wheelcity_city)).setCurrentItem(2);
		d.findViewById(R.id.btn_pos).performClick();
		assertEquals("广东省 深圳市", text(a.getWindow().getDecorView(), R.id.myaccount_editprofile_cities_tv));

		a.findViewById(R.id.myaccount_editprofile_confirm_btn).performClick();
		// A region alone is not enough; the detail address is required next.
		waitToast("请输入详细地址");
		type(a.getWindow().getDecorView(), R.id.myaccount_editprofile_address_et, "南山区科技园1号");
		type(a.getWindow().getDecorView(), R.id.myaccount_editprofile_personal_et, "爱好摄影");
		a.findViewById(R.id.myaccount_editprofile_confirm_btn).performClick();
		waitToast("修改成功!");
		assertTrue(a.isFinishing());
		assertEquals("深圳市", Sharedata.getSharedata(a, "cityIdName"));

		// The server stores the city by its code, "440300", for this pick.
		assertEquals("440300", user(3).getString("cityId"));
		// Clears the local province name, so the check after login proves the value came from the
		// server.
		Sharedata.putSharedata(a, "provincesIdName", "");
		login(3);
		assertEquals("广东省", Sharedata.getSharedata(a, "provincesIdName"));
		assertEquals("南山区科技园1号", Sharedata.getSharedata(a, "personalAddress"));
	}
}
