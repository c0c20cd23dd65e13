/*
 * Robolectric tests of the settings screen for a logged-in user: its launch rows, logging out, the
 * version check and the invited-users screen. The version tests use MyApplication.isUpdate. One
 * test clears it and waits for a manual check to set it again. The other clears it and raises the
 * server's appVersion, so that starting the main screen asks to update, downloads the package and
 * hands it to an installer intent. The invited-users test checks the code, the link, the list and
 * the two clipboard copy buttons.
 */
package com.weltelor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsania.yunjs.R;
import com.weltelor.AppTest;
import com.weltelor.activity.myaccount.InviteUsersActivity;
import com.weltelor.activity.myaccount.SecurityCenterActivity;
import com.weltelor.activity.myaccount.SetUpActivity;
import com.weltelor.activity.start.LoginActivity;
import com.weltelor.db.MyApplication;
import com.weltelor.db.Sharedata;
import com.weltelor.entity.bean.InviteUserEntity;
import com.weltelor.fragment.base.FragmentMainActivity;

public class SetUpTest extends AppTest {

	@Before
	public void loggedIn() {
		Sharedata.putSharedata(RuntimeEnvironment.getApplication(), "loginCode", "1");
	}

	/**
	 * Clicks the view and returns the class name of the activity started next.
	 */
	private static String opened(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		return waitStarted(a).getComponent().getClassName();
	}

	@Test
	public void settingsOpenInvitedUsersAndSecurityAndLogOut() throws Exception {
		SetUpActivity a = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		assertEquals(InviteUsersActivity.class.getName(), opened(a, R.id.setup_myinviteusers_ll));
		assertEquals(SecurityCenterActivity.class.getName(), opened(a, R.id.setup_securitycenter_ll));
		assertEquals(LoginActivity.class.getName(), opened(a, R.id.setup_exit_btn));
		// Logging out blanks the stored login code and finishes the settings screen.
		assertEquals("", Sharedata.getSharedata(a, "loginCode"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void sameVersionOnManualCheckDoesNothing() throws Exception {
		// Cleared so the test can wait until the manual check sets it again; the server's version
		// is left as seeded, and no dialog may appear.
		MyApplication.isUpdate = false;
		SetUpActivity a = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		a.findViewById(R.id.setup_checkupdate_ll).performClick();
		waitUntil(() -> MyApplication.isUpdate);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void newerVersionAtMainScreenStartAsksDownloadsAndHandsTheApkToTheInstaller() throws Exception {
		// Raising the server's version makes the check that the main screen runs at start find a
		// newer release.
		server.data.put("appVersion", "1.1");
		MyApplication.isUpdate = false;
		FragmentMainActivity a = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本，是否立即更新？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the dialog starts a download, then an install intent with the package MIME
		// type, a content URI and a read grant on it.
		Intent install = waitStarted(a);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		try (InputStream apk = a.getContentResolver().openInputStream(install.getData())) {
			// The stream behind that content URI holds 64 × 1024 = 65536 bytes.
			assertEquals(64 * 1024, apk.readAllBytes().length);
		}
	}

	@Test
	public void invitedUsersShowCodeLinkAndTheUsersRegisteredWithIt() throws Exception {
		InviteUsersActivity a = Robolectric.buildActivity(InviteUsersActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.myaccount_inviteusers_invitelist_lv);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals("ZS0001", ((TextView) a.findViewById(R.id.myaccount_inviteusers_invitecode_tv)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.myaccount_inviteusers_link_tv)).getText().toString().endsWith("spreadCode=ZS0001"));
		// Two users registered with code ZS0001; the first row's account is 13800000002.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("13800000002", ((InviteUserEntity) list.getAdapter().getItem(0)).getAccount());
		ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		a.findViewById(R.id.myaccount_inviteusers_copyinvitecode_btn).performClick();
		assertEquals("ZS0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// Copying the link replaces the clip that held the code, so the primary clip now holds the
		// full link text.
		a.findViewById(R.id.myaccount_inviteusers_copylink_btn).performClick();
		assertEquals(((TextView) a.findViewById(R.id.myaccount_inviteusers_link_tv)).getText().toString(),
				clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
