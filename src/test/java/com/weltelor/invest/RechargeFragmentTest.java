/*
 * Exercises the project list tab of the main screen against the test server's data. openTab logs
 * in and waits until the list holds three projects. The helpers read the XListView's adapter
 * directly, offsetting by its header views. The tests check row contents, favouriting, the invest
 * check for several users, and a refresh without network.
 */
package com.weltelor.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralsania.yunjs.R;
import com.weltelor.AppTest;
import com.weltelor.activity.home.InvestActivity;
import com.weltelor.activity.myaccount.wallet.WebViewActivity;
import com.weltelor.db.Sharedata;
import com.weltelor.fragment.base.FragmentMainActivity;
import com.weltelor.ui.RoundProgressBar;

import me.maxwin.view.XListView;

/** The 充值中心 tab: project list, favourite, invest check. */
public class RechargeFragmentTest extends AppTest {

	/**
	 * Both are set by openTab. list is refreshed on every rows call, so row only works after rows
	 * has run once.
	 */
	private FragmentMainActivity main;
	private XListView list;

	/** Logs in as the user, opens the main screen and its 充值中心 tab, and waits for the projects. */
	private void openTab(String userId) throws Exception {
		Sharedata.putSharedata(RuntimeEnvironment.getApplication(), "loginCode", userId);
		main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		main.findViewById(R.id.fragment_main_recharge_ll).performClick();
		// The list view may not exist until the tab's fragment is attached, hence the null check
		// before counting.
		waitUntil(() -> main.findViewById(R.id.fragment_recharge_listv_lv) != null && rows() == 3);
		// Drains any screens launched during start-up so that later checks see only intents the
		// test itself caused.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
	}

	private int rows() {
		list = (XListView) main.findViewById(R.id.fragment_recharge_listv_lv);
		ListAdapter a = list.getAdapter();
		// Header and footer views count in the adapter; for example, one header, one footer and
		// five entries give 3.
		return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private View row(int i) {
		// Positions are shifted past the headers, and a null convert view makes the adapter
		// inflate a fresh row.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheServersProjects() throws Exception {
		openTab("1");
		View row = row(0);
		assertEquals("绿色农场众筹", text(row, R.id.item_recharge_projectName_tv));
		assertEquals("30天", text(row, R.id.item_recharge_day_tv));
		assertEquals("￥200000", text(row, R.id.item_recharge_mubiao_tv));
		assertEquals("￥91200", text(row, R.id.item_recharge_yichou_tv));
		assertEquals("我要充值", text(row, R.id.item_recharge_recharge_btn));
		RoundProgressBar ring = (RoundProgressBar) row.findViewById(R.id.item_recharge_roundprogressbar);
		// The ring's progress is read through reflection on its private field: 91200 raised of
		// 200000 is 45.6 percent, shown as 46.
		java.lang.reflect.Field progress = RoundProgressBar.class.getDeclaredField("progress");
		progress.setAccessible(true);
		assertEquals(46, progress.getInt(ring));
		assertEquals("充值完成", text(row(2), R.id.item_recharge_recharge_btn));
		// a row that shows project 1 again for the finished project 3 shows no target
		View recycled = list.getAdapter().getView(list.getHeaderViewsCount() + 2, row, list);
		assertEquals("", text(recycled, R.id.item_recharge_mubiao_tv));
	}

	@Test
	public void favouriteIsRecordedOnce() throws Exception {
		openTab("1");
		// The same favourite is tried twice: the first attempt is accepted and the second refused,
		// and the server keeps a single entry for user 1 and project 2.
		for (String toast : new String[] {"收藏成功", "你已经收藏过该项目了!"}) {
			row(1).findViewById(R.id.item_recharge_collection_img).performClick();
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitToast(toast);
		}
		assertEquals(1, server.data.getJSONArray("favorites").length());
		JSONObject f = server.data.getJSONArray("favorites").getJSONObject(0);
		assertEquals("1/2", f.get("userId") + "/" + f.get("projectId"));
	}

	@Test
	public void investCheckOpensTheFormOrThePaymentPage() throws Exception {
		openTab("1");
		((Button) row(0).findViewById(R.id.item_recharge_recharge_btn)).performClick();
		waitToast("您可以认投");
		Intent started = waitStarted(main);
		assertEquals(InvestActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("1", started.getStringExtra("projectId"));

		// project 2 holds user 1's unpaid investment 2: its payment page opens
		row(1).findViewById(R.id.item_recharge_recharge_btn).performClick();
		started = waitStarted(main);
		assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getStringExtra("url").endsWith("/project/paymentOrders/investorPayMoney.html?investId=2&userId=1&mobile=1"));
	}

	@Test
	public void checkRefusesUnverifiedAndRepeatedInvestors() throws Exception {
		openTab("3");
		row(0).findViewById(R.id.item_recharge_recharge_btn).performClick();
		waitToast("您的资料还未完成认证");
		// The login is switched while the screen stays open, so each tap reads the current user:
		// user 3 is unverified, and user 2 has already invested.
		Sharedata.putSharedata(main, "loginCode", "2");
		row(0).findViewById(R.id.item_recharge_recharge_btn).performClick();
		waitToast("您已经投资，不能重复投资");
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void refreshWithoutNetworkKeepsTheList() throws Exception {
		openTab("1");
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection when the refresh starts.
		shadowOf(cm).setActiveNetworkInfo(null);
		list.startRefresh();
		waitToast("没有网络连接！");
		assertEquals(3, rows());
	}
}
