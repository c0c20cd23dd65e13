/*
 * Robolectric tests of the tabbed main screen for a user whose login details are seeded into
 * shared preferences before each test. Each test builds the activity, taps tab views and checks
 * the visible fragment, the title text and the tab icon drawables, or taps rows and checks which
 * activity was launched. The helpers all read the field a, so a test must assign it before calling
 * any of them. One test recreates the activity and compares the count of request worker threads,
 * read through helpers inherited from AppTest, before and after.
 */
package com.weltelor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsania.yunjs.R;
import com.weltelor.AppTest;
import com.weltelor.activity.myaccount.EditProfileActivity;
import com.weltelor.activity.myaccount.SetUpActivity;
import com.weltelor.activity.myaccount.wallet.MyWalletActivity;
import com.weltelor.activity.tradingcenter.AddressActivity;
import com.weltelor.activity.tradingcenter.MyBillActivity;
import com.weltelor.activity.tradingcenter.OrderActivity;
import com.weltelor.activity.tradingcenter.ReturnGoodsActivity;
import com.weltelor.activity.tradingcenter.ShoppingCarActivity;
import com.weltelor.db.MyApplication;
import com.weltelor.db.Sharedata;
import com.weltelor.fragment.base.FragmentMainActivity;

public class MainScreenTest extends AppTest {

	/**
	 * Activity under test; each test assigns it, and the recreation test reassigns it to the new
	 * instance because the old one is destroyed.
	 */
	private FragmentMainActivity a;

	@Before
	public void loggedIn() {
		Context c = RuntimeEnvironment.getApplication();
		Sharedata.putSharedata(c, "loginCode", "1");
		Sharedata.putSharedata(c, "realName", "张三");
		Sharedata.putSharedata(c, "mbileEpt", "138****0001");
		Sharedata.putSharedata(c, "provincesIdName", "北京市");
		Sharedata.putSharedata(c, "cityIdName", "北京市");
		Sharedata.putSharedata(c, "myPhotoUrl", "avatar1");
		// SetUpTest clears this flag before starting a screen when it wants the version check to
		// run, and waits for it to turn true after a check; here it is set true before any screen
		// starts.
		MyApplication.isUpdate = true;
	}

	private void tap(int id) {
		a.findViewById(id).performClick();
		// Idling the main looper runs work that the click posted, such as fragment transactions,
		// so the assertions that follow see the new state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String title() {
		return ((TextView) a.findViewById(R.id.fragment_title_tv)).getText().toString();
	}

	private int background(int id) {
		// Returns the resource id the view's background was inflated from, so it can be compared
		// with R.drawable ids.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Returns the first visible fragment among the four tags, or null when none is visible;
	 * callers call getClass on the result, so a null fails the test with an exception.
	 */
	private Fragment shown() {
		for (String tag : new String[] {"homeFragment", "rechargeFragment", "tradingCenterFragment", "moreFragment"}) {
			Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
			if (f != null && f.isVisible()) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Taps the view and returns the class name from the intent of the next activity start.
	 */
	private String opened(int id) throws Exception {
		tap(id);
		return waitStarted(a).getComponent().getClassName();
	}

	@Test
	public void tabsSwitchFragmentsTitlesAndIconsAlsoAfterRecreation() throws Exception {
		ActivityController<FragmentMainActivity> c = Robolectric.buildActivity(FragmentMainActivity.class).setup();
		a = c.get();
		assertEquals("商城中心", title());
		assertEquals("MallFragment", shown().getClass().getSimpleName());
		tap(R.id.fragment_main_tradingcenter_ll);
		assertEquals("买卖中心", title());
		assertEquals("TradingCenterFragment", shown().getClass().getSimpleName());
		// The selected tab's icon switches to its _p drawable while the home icon falls back to
		// _n.
		assertEquals(R.drawable.main_tradingcenter_p, background(R.id.fragment_main_tradingcenter_img));
		assertEquals(R.drawable.main_home_n, background(R.id.fragment_main_home_img));
		tap(R.id.fragment_main_settlement_ll);
		// The settlement tab only shows a toast and does not switch fragments.
		waitToast("正在研发..");
		tap(R.id.fragment_main_home_img);
		assertEquals("商城中心", title());
		assertEquals(View.VISIBLE, a.findViewById(R.id.fragment_scanning_img).getVisibility());

		// The wait lets the mall list finish loading before the thread count is taken as the
		// baseline.
		waitUntil(() -> ((android.widget.ListView) a.findViewById(R.id.fragment_mall_lv)).getAdapter() != null);
		long threads = volleyThreads();
		a = c.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("MallFragment", shown().getClass().getSimpleName());
		tap(R.id.fragment_main_more_ll);
		assertEquals("更多", title());
		assertEquals("MoreFragment", shown().getClass().getSimpleName());
		tap(R.id.fragment_main_tradingcenter_ll);
		assertEquals("TradingCenterFragment", shown().getClass().getSimpleName());
		tap(R.id.fragment_main_recharge_ll);
		assertEquals("充值中心", title());
		// The scanning icon is visible on the home tab but gone on the recharge tab.
		assertEquals(View.GONE, a.findViewById(R.id.fragment_scanning_img).getVisibility());
		assertEquals("RechargeFragment", shown().getClass().getSimpleName());
		// the screen, its fragments and their adapters share the app's one request queue
		android.widget.ListView projects = (android.widget.ListView) a.findViewById(R.id.fragment_recharge_listv_lv);
		// The wait ends only when the adapter holds at least one row beyond its header and footer
		// views, that is, loaded data.
		waitUntil(() -> projects.getAdapter().getCount() > projects.getHeaderViewsCount() + projects.getFooterViewsCount());
		assertTrue(volleyThreads() <= threads);
	}

	@Test
	public void accountPaneOpensWithProfileAndAvatarAndLeadsOn() throws Exception {
		a = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		View pane = a.findViewById(R.id.id_left_menu);
		// The account pane starts INVISIBLE and is shown by tapping the fragment_I_img view.
		assertEquals(View.INVISIBLE, pane.getVisibility());
		tap(R.id.fragment_I_img);
		assertEquals(View.VISIBLE, pane.getVisibility());
		assertEquals("张三", ((TextView) a.findViewById(R.id.fragment_myaccount_name_tv)).getText().toString());
		// City text joins the stored province and city names with one space.
		assertEquals("北京市 北京市", ((TextView) a.findViewById(R.id.fragment_myaccount_city_tv)).getText().toString());
		ImageView head = (ImageView) a.findViewById(R.id.fragment_myaccount_head_img);
		// A result of -1 means the drawable was not created from a resource id, so the wait ends
		// only once a loaded image is set instead of a resource drawable.
		waitUntil(() -> head.getDrawable() != null && shadowOf(head.getDrawable()).getCreatedFromResId() == -1);
		assertEquals(EditProfileActivity.class.getName(), opened(R.id.fragment_myaccount_edit_tv));
		assertEquals(SetUpActivity.class.getName(), opened(R.id.fragment_myaccount_upset_tv));
		assertEquals(MyWalletActivity.class.getName(), opened(R.id.fragment_myaccount_mywallet_tv));
	}

	@Test
	public void moreToastsAndTradingHubRowsOpenTheirScreens() throws Exception {
		a = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		tap(R.id.fragment_main_more_ll);
		for (int id : new int[] {R.id.morefragment_irecommend_img, R.id.morefragment_mycustomers_img,
				R.id.morefragment_myteam_img, R.id.morefragment_actrules_img}) {
			// All four taps produce the same text, so the recorded toasts are cleared each time
			// and every tap must raise its own toast.
			org.robolectric.shadows.ShadowToast.reset();
			tap(id);
			waitToast("暂无法查看");
		}
		// The trading tab must be shown before its rows can be found and tapped.
		tap(R.id.fragment_main_tradingcenter_ll);
		assertEquals(MyBillActivity.class.getName(), opened(R.id.tradingcenter_bill_ll));
		assertEquals(ShoppingCarActivity.class.getName(), opened(R.id.tradingcenter_shoppingcart_ll));
		assertEquals(OrderActivity.class.getName(), opened(R.id.tradingcenter_order_ll));
		assertEquals(ReturnGoodsActivity.class.getName(), opened(R.id.tradingcenter_returngoods_ll));
		assertEquals(AddressActivity.class.getName(), opened(R.id.tradingcenter_address_ll));
	}
}
