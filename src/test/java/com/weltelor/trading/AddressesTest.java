/*
 * Robolectric tests of the address list and the add-address form, using login, start, row, text,
 * all and setUrl from TradingBase and the shared test server. The add test drives the region
 * picker dialog with synthetic touch events, through the drag and tap helpers at the end of the
 * class. It checks that saving without a province or a city is refused, and that a new default
 * address clears the old one's default flag on the server. It also checks that the list reloads
 * when it receives an activity result, and that a reload which fails keeps the rows already shown.
 */
package com.weltelor.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsania.yunjs.R;
import com.weltelor.activity.tradingcenter.AddAddressActivity;
import com.weltelor.activity.tradingcenter.AddressActivity;
import com.weltelor.engine.wheel.WheelView;

public class AddressesTest extends TradingBase {

	/** User 1's default address with province and city names; 删除 removes it on the server. */
	@Test
	public void listAndDelete() throws Exception {
		login(1);
		AddressActivity a = start(AddressActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.tradingcenter_address_list_lv);
		// row is given the expected row count, here 1, and the index of the wanted row.
		View r = row(lv, 1, 0);
		assertEquals("张三", text(r, R.id.item_address_name_tv));
		assertEquals("北京市北京市朝阳区建国路1号", text(r, R.id.item_address_address_tv));
		assertEquals("为默认地址", text(r, R.id.item_address_isdefault_tv));
		r.findViewById(R.id.item_address_delete_btn).performClick();
		waitToast("删除地址成功!");
		// The server holds no address for user 1 after the delete, and the list empties.
		assertEquals(0, all("addresses", "userId", 1).length());
		waitUntil(() -> lv.getAdapter().getCount() == 0);
	}

	/**
	 * 新增 → the region wheels (dragged and tapped as a user would) → 保存: a new default address replaces the old
	 * default, and the list shows it by names.
	 */
	@Test
	public void addWithRegionWheel() throws Exception {
		login(1);
		AddressActivity list = start(AddressActivity.class);
		list.findViewById(R.id.tradingcenter_address_addnew_btn).performClick();
		// The add screen is started for a result; the same intent builds the form here and later
		// delivers the result back to the list.
		Intent i = shadowOf(list).getNextStartedActivityForResult().intent;
		AddAddressActivity a = Robolectric.buildActivity(AddAddressActivity.class, i).setup().get();
		((TextView) a.findViewById(R.id.tradingcenter_addaddress_name_et)).setText("王五");
		((TextView) a.findViewById(R.id.tradingcenter_addaddress_phone_et)).setText("13900000009");
		((TextView) a.findViewById(R.id.tradingcenter_addaddress_address_et)).setText("天河路2号");

		// 取消 leaves no region chosen
		a.findViewById(R.id.tradingcenter_addaddress_area_rl).performClick();
		// btn_neg is the dialog's cancel button.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
		a.findViewById(R.id.tradingcenter_addaddress_save_btn).performClick();
		waitToast("请选择省");

		a.findViewById(R.id.tradingcenter_addaddress_area_rl).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		WheelView province = (WheelView) d.findViewById(R.id.wheelcity_country);
		WheelView city = (WheelView) d.findViewById(R.id.wheelcity_city);
		// Dragging two rows upward moves the province selection to index 3.
		drag(province, -2);
		assertEquals(3, province.getCurrentItem()); // 广东省; the city wheel is back on 请选择
		d.findViewById(R.id.btn_pos).performClick();
		// The area text joins the chosen province and city with a space; an unchosen city stays
		// 请选择.
		assertEquals("广东省 请选择", text(a.findViewById(android.R.id.content), R.id.tradingcenter_addaddress_area_tv));
		a.findViewById(R.id.tradingcenter_addaddress_save_btn).performClick();
		waitToast("请选择市");

		a.findViewById(R.id.tradingcenter_addaddress_area_rl).performClick();
		// Each click on the area opens a new dialog, so the dialog and both wheels must be looked
		// up again.
		d = ShadowDialog.getLatestDialog();
		province = (WheelView) d.findViewById(R.id.wheelcity_country);
		city = (WheelView) d.findViewById(R.id.wheelcity_city);
		drag(province, -2);
		// Tapping one row below the centre picks the city after 请选择, here 广州市.
		tap(city, 1);
		d.findViewById(R.id.btn_pos).performClick();
		assertEquals("广东省 广州市", text(a.findViewById(android.R.id.content), R.id.tradingcenter_addaddress_area_tv));
		a.findViewById(R.id.tradingcenter_addaddress_isdefault_btn).performClick();
		a.findViewById(R.id.tradingcenter_addaddress_save_btn).performClick();
		waitToast("添加成功!");
		assertTrue(a.isFinishing());
		assertEquals(0, shadowOf(a).getResultCode());
		// The old default address, id 1, now has isDefault "0", which CheckoutTest treats as not
		// default.
		assertEquals("0", server.find("addresses", "id", 1).getString("isDefault"));
		// The server stores the region code for the chosen city, 440100 for 广州市.
		assertEquals("440100", server.find("addresses", "name", "王五").get("cityId").toString());

		// Feeding the form's result code to the list triggers a reload that shows the new address
		// at index 1 of 2.
		shadowOf(list).receiveResult(i, shadowOf(a).getResultCode(), null);
		View r = row((ListView) list.findViewById(R.id.tradingcenter_address_list_lv), 2, 1);
		assertEquals("广东省广州市天河路2号", text(r, R.id.item_address_address_tv));
		assertEquals("为默认地址", text(r, R.id.item_address_isdefault_tv));

		// a reload that fails keeps the rows shown
		list.findViewById(R.id.tradingcenter_address_addnew_btn).performClick();
		i = shadowOf(list).getNextStartedActivityForResult().intent;
		// Requests now go to loopback port 1, where nothing is expected to listen, so the reload
		// fails.
		setUrl("http://127.0.0.1:1/");
		shadowOf(list).receiveResult(i, AddAddressActivity.RESULT_SUCCESS, null);
		waitToast(list.getString(R.string.neterror));
		// The failed reload shows the network error toast but leaves both earlier rows in the
		// adapter.
		assertEquals(2, ((ListView) list.findViewById(R.id.tradingcenter_address_list_lv)).getAdapter().getCount());
	}

	/** Drags the wheel by rows (negative = upwards, to later items). */
	private static void drag(WheelView w, int rows) throws InterruptedException {
		// Height is zero until layout, and the step size below depends on it.
		waitUntil(() -> w.getHeight() > 0);
		// One row is a third of the wheel's height, and drags start at its centre; for a height of
		// 300, h = 100 and y = 150.
		int h = w.getHeight() / 3, y = w.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int k = 1; k <= 4; k++) {
			// The move is split into four equal steps; with rows = -2 and h = 100 the moves reach
			// y 100, 50, 0 and -50, and the UP event below ends at -50.
			w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + rows * h * k / 4f, 0));
		}
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y + rows * h, 0));
	}

	/** Taps the row that many rows below the centre. */
	private static void tap(WheelView w, int rows) throws InterruptedException {
		waitUntil(() -> w.getHeight() > 0);
		// Target y is the centre plus rows × h; for a height of 300 and rows = 1 it is 150 + 100 =
		// 250.
		int h = w.getHeight() / 3, y = w.getHeight() / 2 + rows * h;
		long t = SystemClock.uptimeMillis();
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
	}
}
