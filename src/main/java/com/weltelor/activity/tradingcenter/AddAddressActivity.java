/*
 * Runs a form for adding a shipping address. The area comes from a three-wheel dialog whose
 * listeners write the province and city names and ids into fields as the wheels turn; cancelling
 * puts back the values saved when the dialog opened. Save reads the text fields, validates
 * everything in judagePost and sends the record with an empty addressId and isDefault "1" or "0".
 * A CHANGE_SUCCESS message on addaddressHandler then sets result RESULT_SUCCESS and finishes, and
 * AddressActivity checks for that code to reload its list.
 */
package com.weltelor.activity.tradingcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.weltelor.activity.start.BaseActivity;
import com.weltelor.adapter.CountryAdapter;
import com.weltelor.engine.PhoneTextWatcher;
import com.weltelor.engine.wheel.AddressData;
import com.weltelor.engine.wheel.MyAlertDialog;
import com.weltelor.engine.wheel.OnWheelChangedListener;
import com.weltelor.engine.wheel.WheelView;
import com.weltelor.utils.HttpPostUtils;
import com.weltelor.utils.SomeUtils;
import com.weltelor.utils.Utils;
import com.ralsania.yunjs.R;

public class AddAddressActivity extends BaseActivity {

	/**
	 * The msg.what value on which addaddressHandler reports success and closes.
	 */
	private static final int CHANGE_SUCCESS = 0x112;
	/**
	 * The result code given back to the caller on save. AddressActivity compares against this
	 * constant.
	 */
	public static final int RESULT_SUCCESS = 0;
	private RequestQueue mRequestQueue; 
	
	private RelativeLayout btn_back;
	private TextView tv_title;
	private EditText et_name; // 姓名
	private EditText et_phone; // 电话

	private RelativeLayout rl_chooseArea;
	private TextView tv_area;

	private EditText et_address; // 详细地址
	private TextView btn_save; // 保存
	private LinearLayout btn_isdefault; // 是否默认
	private ImageView img_isdefault; //是否默认 图标

	/**
	 * Flipped by each click on the default row. Save turns it into "1" or "0".
	 */
	private boolean check_isdefault = false; // 是否默认

	
	private String addressId = "";
	private String receiver = "";//收货人姓名
	private String phone = "";//收货人电话
	private String province = "";
	private String thiscity = "";
	private String address = ""; //详细地址
	private String isDefault = ""; //是否默认
	/**
	 * provincesId and cityId use "0" to mean not chosen, and judagePost rejects that value. They
	 * change only through the wheel listeners or the cancel restore.
	 */
	private String provincesId = "0";
	private String cityId = "0";
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.acthead_bact_btn: // 返回
			finish();
			break;
		case R.id.tradingcenter_addaddress_area_rl: // 选择地区
			// The wheels store province, city and their ids as they turn; 取消 puts back these.
			final String[] chosen = { province, thiscity, provincesId, cityId };
			// The snapshot above is taken before dialogm() runs, so it holds the values from
			// before any wheel of this dialog changes them. Each click builds a new wheel view.
			View view = dialogm();
			MyAlertDialog dialog = new MyAlertDialog(
					AddAddressActivity.this)
					.builder()
					.setTitle("选择地区")
					.setView(view)
					.setNegativeButton("取消",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									province = chosen[0];
									thiscity = chosen[1];
									provincesId = chosen[2];
									cityId = chosen[3];
								}
							});
			// Only the label is set here. Province, city and their ids are already stored while
			// the wheels turn.
			dialog.setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_area.setText(province + " " + thiscity);
				}
			});
			dialog.show();
			break;
		case R.id.tradingcenter_addaddress_isdefault_btn: // 是否默认
			if (check_isdefault) {
				check_isdefault = false;
				img_isdefault
						.setBackgroundResource(R.drawable.shoppingcar_chexkbox_n);
			} else {
				check_isdefault = true;
				img_isdefault
						.setBackgroundResource(R.drawable.shoppingcar_checkbox_p);
			}
			break;
		case R.id.tradingcenter_addaddress_save_btn: // 保存
			if(judagePost()){
				// isDefault is set only after validation passes, right before the request.
				if (check_isdefault) {
			     isDefault = "1";
			    }else{
			     isDefault = "0";
			    }
				HttpPostUtils.saveOrUpdate(AddAddressActivity.this,"AddAddressActivity",addressId, receiver, phone, provincesId, cityId, address,isDefault,addaddressHandler);
			}
			break;
		}
	}

	private boolean judagePost() {
		// The text fields are read and addressId is reset before any check, so the fields hold the
		// latest input even when validation fails.
		boolean allokcode = false;
		receiver = et_name.getText().toString().trim();
		addressId = ""; //新增地址的时候 id为空
		phone = et_phone.getText().toString().trim();
		address = et_address.getText().toString().trim();
		
		if (!SomeUtils.judgeStringNotEmpty(receiver)) {
			showToast("请填写您的姓名");
		} else if(!SomeUtils.judgeStringNotEmpty(phone)) {
			showToast("请填写您的电话号码");
		} else if (provincesId.equals("0")) {
			showToast("请选择省");
		} else if (cityId.equals("0")) {
			showToast("请选择市");
		} else if (!SomeUtils.judgeStringNotEmpty(address)) {
			showToast("请输入您的详细地址");
		}  else {
			allokcode = true;
		}
		return allokcode;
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
		return R.layout.act_tradingcenter_addaddress;
	}

	@Override
	public void initView(View view) {
		mRequestQueue = getRequestQueue();
		btn_back = (RelativeLayout) findViewById(R.id.acthead_bact_btn); // 返回
		tv_title = (TextView) findViewById(R.id.acthead_title_tv); // 标题
		tv_title.setText("新增收货地址");
		et_name = (EditText) findViewById(R.id.tradingcenter_addaddress_name_et); // 姓名
		et_phone = (EditText) findViewById(R.id.tradingcenter_addaddress_phone_et); // 电话
		rl_chooseArea = (RelativeLayout) findViewById(R.id.tradingcenter_addaddress_area_rl); // 选择地区
		tv_area = (TextView) findViewById(R.id.tradingcenter_addaddress_area_tv);
		et_address = (EditText) findViewById(R.id.tradingcenter_addaddress_address_et); // 详细地址
		btn_save = (TextView) findViewById(R.id.tradingcenter_addaddress_save_btn); // 保存
		btn_isdefault = (LinearLayout) findViewById(R.id.tradingcenter_addaddress_isdefault_btn); // 是否默认
		img_isdefault = (ImageView) findViewById(R.id.tradingcenter_addaddress_isdefault_img); //是否默认 图标
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		rl_chooseArea.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_isdefault.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		et_phone.addTextChangedListener(new PhoneTextWatcher(et_phone)); //针对手机号码注册的输入监听
		SomeUtils.setMathInputType(et_phone);
	}
	
	/**************handler消息处理区************************/ 
    Handler addaddressHandler = new Handler() {
		// Handling is done at send time on the sender's thread and the message is never queued,
		// because this returns false.
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {

			switch (msg.what) {
			case CHANGE_SUCCESS:
				// setResult comes before finish so the caller receives RESULT_SUCCESS in
				// onActivityResult.
				setResult(RESULT_SUCCESS);
			    finish();
			 
			break;

			}
			return false;
		}
	};

/*************handler消息处理区****************************/

	
	private View dialogm() {

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.wheelcity_cities_layout, null);
		// The first wheel lists provinces via CountryAdapter. The second and third wheels are
		// filled by Utils from AddressData.CITIES and AddressData.COUNTIES for the indices
		// currently selected.
		final WheelView country = (WheelView) contentView
				.findViewById(R.id.wheelcity_country);
		country.setVisibleItems(3);
		country.setViewAdapter(new CountryAdapter(this));

		final String cities[][] = AddressData.CITIES;
		final String ccities[][][] = AddressData.COUNTIES;

		final WheelView city = (WheelView) contentView
				.findViewById(R.id.wheelcity_city);
		city.setVisibleItems(0);
		// 区/县
		final WheelView ccity = (WheelView) contentView
				.findViewById(R.id.wheelcity_ccity);
		ccity.setVisibleItems(0);

		// When the province wheel changes, the city wheel is refilled for the new province first,
		// so the city index read below belongs to that province.
		country.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				Utils.updateCities(AddAddressActivity.this, city,
						cities, newValue);

				// PROVINCES, CITIES, P_ID and C_ID are parallel arrays indexed by the wheel
				// positions. For example, with country at 1 and city at 1, this stores
				// PROVINCES[1], CITIES[1][1], P_ID[1] and C_ID[1][1], each id turned into a string
				// by +"".
				province = AddressData.PROVINCES[country
						.getCurrentItem()];
				thiscity = AddressData.CITIES[country.getCurrentItem()][city
						.getCurrentItem()];
				provincesId = AddressData.P_ID[country
						.getCurrentItem()]+"";
				cityId = AddressData.C_ID[country.getCurrentItem()][city
				        .getCurrentItem()]+"";
			}
		});

		city.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {// 区/县

				// Changing the city refills the county wheel for the current province and the new
				// city index.
				Utils.updatecCities(AddAddressActivity.this, ccity,
						ccities, country.getCurrentItem(), newValue);
				
				province = AddressData.PROVINCES[country
						.getCurrentItem()];
				thiscity = AddressData.CITIES[country.getCurrentItem()][city
						.getCurrentItem()];
				provincesId = AddressData.P_ID[country
						.getCurrentItem()]+"";
				cityId = AddressData.C_ID[country.getCurrentItem()][city
				        .getCurrentItem()]+"";
			}
		});

		// A county change stores only province and city again; the county choice itself is not
		// saved in any field.
		ccity.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				province = AddressData.PROVINCES[country
						.getCurrentItem()];
				thiscity = AddressData.CITIES[country.getCurrentItem()][city
						.getCurrentItem()];
				provincesId = AddressData.P_ID[country
						.getCurrentItem()]+"";
				cityId = AddressData.C_ID[country.getCurrentItem()][city
				        .getCurrentItem()]+"";
			}
		});

		// All three wheels start on their second entry, index 1.
		country.setCurrentItem(1);
		city.setCurrentItem(1);
		ccity.setCurrentItem(1);
		return contentView;
	}


}
