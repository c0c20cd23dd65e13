/*
 * Lets the user enter a withdrawal amount and pick a region from a dialog of three linked wheels
 * (province, city, county) fed by the AddressData tables. Tapping the city row builds a fresh
 * wheel view through dialogm(). The wheels' change listeners write the chosen names and ids into
 * this activity's fields, and the dialog's confirm button copies the two names into the city
 * label. The amount field gets its input type and a text watcher once, in doBusiness.
 */
package com.weltelor.activity.myaccount.wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.activity.start.BaseActivity;
import com.weltelor.adapter.CountryAdapter;
import com.weltelor.engine.EditMonenyListener;
import com.weltelor.engine.wheel.AddressData;
import com.weltelor.engine.wheel.MyAlertDialog;
import com.weltelor.engine.wheel.OnWheelChangedListener;
import com.weltelor.engine.wheel.WheelView;
import com.weltelor.utils.SomeUtils;
import com.weltelor.utils.Utils;
import com.ralsania.yunjs.R;

public class WithdrawActivity extends BaseActivity {

	private TextView tv_title;
	private RelativeLayout btn_back;

	private RelativeLayout rl_choosebank; // 选择银行布局
	private TextView tv_bank; // 银行
	private TextView tv_city; // 提现城市
	private RelativeLayout rl_city; // 选择城市布局
	private EditText et_monent; // 提现金额
	private TextView tv_balance; // 提现账户余额
	private TextView tv_allwithdraw; // 全额提现
	private Button btn_withdraw; // 确认提现

	/**
	 * Written only by the wheel listeners in dialogm(). Confirm joins the two names with a space,
	 * so if no listener has run yet the label shows just that space.
	 */
	private String province = ""; // 省
	private String thiscity = ""; // 市
	/**
	 * Province and city ids read from AddressData.P_ID and C_ID and turned into text by string
	 * concatenation. They start at "0".
	 */
	private String provincesId = "0"; // 省
	private String cityId = "0"; // 市

	@Override
	public void widgetClick(View v) {
		// Only the city row and the back header have their own branch; clicks from the other
		// registered views reach the default branch.
		switch (v.getId()) {
		case R.id.act_wallet_withdraw_city_rl:
			// A new wheel view is built on every click, so wheel positions are not kept between
			// openings. The fields keep the last pick until a listener overwrites them.
			View view = dialogm();
			MyAlertDialog dialog1 = new MyAlertDialog(this).builder()
					.setTitle("选择地区").setView(view)
					.setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});

			// Confirm only updates the label. The region fields already hold the latest values
			// because the listeners write them on every wheel change.
			dialog1.setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_city.setText(province + " " + thiscity);
				}
			});
			dialog1.show();
			break;

		case R.id.acthead_bact_btn:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void initParms(Bundle parms) {
	}

	@Override
	public View bindView() {
		return null;
	}

	@Override
	public int bindLayout() {
		return R.layout.act_myaccount_wallet_withdraw;
	}

	@Override
	public void initView(View view) {
		btn_back = (RelativeLayout) findViewById(R.id.acthead_bact_btn);
		tv_title = (TextView) findViewById(R.id.acthead_title_tv);

		rl_choosebank = (RelativeLayout) findViewById(R.id.act_wallet_withdraw_bankchoose_rl);
		rl_city = (RelativeLayout) findViewById(R.id.act_wallet_withdraw_city_rl);
		tv_city = (TextView) findViewById(R.id.act_wallet_withdraw_city_tv);
		tv_bank = (TextView) findViewById(R.id.act_wallet_withdraw_bank_tv);
		et_monent = (EditText) findViewById(R.id.act_wallet_withdraw_moneny_et);
		tv_balance = (TextView) findViewById(R.id.act_wallet_withdraw_balance_tv);
		tv_allwithdraw = (TextView) findViewById(R.id.act_wallet_withdraw_allwithdraw_tv);
		btn_withdraw = (Button) findViewById(R.id.act_wallet_withdraw_withdraw_btn);
	}

	@Override
	public void setListener() {
		tv_title.setText("提现");
		btn_back.setOnClickListener(this);
		btn_withdraw.setOnClickListener(this);
		rl_choosebank.setOnClickListener(this);
		rl_city.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		// Both the input type and the text watcher are attached once per activity start, before
		// the user can type an amount.
		SomeUtils.setMathInputType(et_monent);
		et_monent.addTextChangedListener(new EditMonenyListener(this));
	}

	/**
	 * Builds the three wheels. The province wheel's items come from CountryAdapter, while the city
	 * and county wheels are refilled by Utils when the wheel above them moves, using CITIES
	 * indexed [province][city] and COUNTIES indexed [province][city][county].
	 */
	private View dialogm() {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View dialogView = inflater.inflate(
				R.layout.wheelcity_cities_layout, null);
		final WheelView country = (WheelView) dialogView
				.findViewById(R.id.wheelcity_country);
		country.setVisibleItems(3);
		country.setViewAdapter(new CountryAdapter(this));
		final String cities[][] = AddressData.CITIES;
		final String ccities[][][] = AddressData.COUNTIES;
		final WheelView city = (WheelView) dialogView
				.findViewById(R.id.wheelcity_city);
		city.setVisibleItems(0);
		final WheelView ccity = (WheelView) dialogView
				.findViewById(R.id.wheelcity_ccity);
		ccity.setVisibleItems(0);
		country.addChangingListener(new OnWheelChangedListener() {

			// Refills the city wheel for the new province, then reads every field from the current
			// positions. For example, province index 2 and city index 0 give PROVINCES[2],
			// CITIES[2][0], P_ID[2] and C_ID[2][0].
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				Utils.updateCities(WithdrawActivity.this, city, cities,
						newValue);
				province = AddressData.PROVINCES[country.getCurrentItem()];
				thiscity = AddressData.CITIES[country.getCurrentItem()][city
						.getCurrentItem()];
				provincesId = AddressData.P_ID[country.getCurrentItem()]
						+ "";
				cityId = AddressData.C_ID[country.getCurrentItem()][city
						.getCurrentItem()]
						+ "";
			}
		});

		city.addChangingListener(new OnWheelChangedListener() {

			// Refills the county wheel for the current province and the new city index, then
			// refreshes the fields.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				Utils.updatecCities(WithdrawActivity.this, ccity, ccities,
						country.getCurrentItem(), newValue);
				province = AddressData.PROVINCES[country.getCurrentItem()];
				thiscity = AddressData.CITIES[country.getCurrentItem()][city
						.getCurrentItem()];
				provincesId = AddressData.P_ID[country.getCurrentItem()]
						+ "";
				cityId = AddressData.C_ID[country.getCurrentItem()][city
						.getCurrentItem()]
						+ "";
			}
		});

		ccity.addChangingListener(new OnWheelChangedListener() {

			// The county position is not read here, so the four fields still come from the
			// province and city wheels.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				province = AddressData.PROVINCES[country.getCurrentItem()];
				thiscity = AddressData.CITIES[country.getCurrentItem()][city
						.getCurrentItem()];
				provincesId = AddressData.P_ID[country.getCurrentItem()]
						+ "";
				cityId = AddressData.C_ID[country.getCurrentItem()][city
						.getCurrentItem()]
						+ "";
			}
		});

		// These calls run after all three listeners are attached, so any change event they raise
		// fills the fields from the starting positions. Each wheel starts on index 1.
		country.setCurrentItem(1);
		city.setCurrentItem(1);
		ccity.setCurrentItem(1);
		return dialogView;
	}

}
