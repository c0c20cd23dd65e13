/*
 * Lets the user change their region, detailed address and personal note, and shows read-only
 * account fields loaded from Sharedata. doBusiness fills the views from stored values, and tapping
 * the region row opens a wheel dialog. The dialog's listeners write province and city names and
 * IDs straight into the activity's fields. Confirm checks them with judge and posts them through
 * HttpPostUtils.editAccountData along with handler. When handler sees CHANGE_SUCCESS, it saves the
 * names, address and note back to Sharedata and closes the screen.
 */
package com.weltelor.activity.myaccount;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.activity.start.BaseActivity;
import com.weltelor.adapter.CountryAdapter;
import com.weltelor.db.Sharedata;
import com.weltelor.engine.wheel.AddressData;
import com.weltelor.engine.wheel.MyAlertDialog;
import com.weltelor.engine.wheel.OnWheelChangedListener;
import com.weltelor.engine.wheel.WheelView;
import com.weltelor.utils.HttpPostUtils;
import com.weltelor.utils.SomeUtils;
import com.weltelor.utils.Utils;
import com.ralsania.yunjs.R;

public class EditProfileActivity extends BaseActivity{
	private RelativeLayout btn_back,rl_cities;
	private TextView btn_confirm,tv_title,tv_usename,tv_phone,tv_email,tv_realname,tv_IDnum,tv_cities;
	private EditText et_address,et_personal;
	private String province = "";
	private String thiscity = "";
	/**
	 * Both IDs start at "0", which judge treats as "nothing chosen". Because only the names are
	 * restored from Sharedata, the region must be picked again on every visit before confirm
	 * passes.
	 */
	private String provincesId = "0";
	private String cityId = "0";
	private String personalAddress = "";
	private String remarks = "";
	/**
	 * The only message code the handler acts on; any other what value is ignored.
	 */
	private static final int CHANGE_SUCCESS = 0x112;
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.acthead_bact_btn:
			finish();
			break;
		case R.id.myaccount_editprofile_cities_rl://地址
			// The wheel listeners set names and IDs as they turn; 取消 puts back these.
			final String[] chosen = { province, thiscity, provincesId, cityId };
			View view =  dialogm();
			MyAlertDialog dialog1 = new MyAlertDialog(this).builder().setTitle("选择地区")
					.setView(view).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							province = chosen[0];
							thiscity = chosen[1];
							provincesId = chosen[2];
							cityId = chosen[3];
						}
					});
			dialog1.setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the label is updated here; names and IDs were already set by the wheel
					// listeners.
					tv_cities.setText(province+" "+thiscity);
				}
			});
			dialog1.show();
			break;
		case R.id.myaccount_editprofile_confirm_btn:
			// Both inputs are trimmed before judge sees them. The trimmed text is what gets posted
			// and, on success, stored.
			personalAddress = et_address.getText().toString().trim();
			remarks = et_personal.getText().toString().trim();
			if(judge()){
				HttpPostUtils.editAccountData(this,"EditProfileActivity",provincesId,cityId,personalAddress,remarks,handler);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Checks run in a fixed order and only the first failure shows a toast. For example,
	 * provincesId "12" with cityId "0" shows "请选择市" and returns false. It returns true only when
	 * all four checks pass.
	 */
	private boolean judge(){
		boolean yorn=false;
		if(this.provincesId.equals("0")){
			showToast("请选择省");
		}else if(this.cityId.equals("0")){
			showToast("请选择市");
		}else if(!SomeUtils.judgeStringNotEmpty(personalAddress)){
			showToast("请输入详细地址");
		}else if(!SomeUtils.judgeStringNotEmpty(remarks)){
			showToast("请输入个人说明");
		}else{
			yorn=true;
		}
		return yorn;
	}
	/**
	 * The work runs inside sendMessageAtTime, so it happens during the sender's call rather than
	 * later on the looper. Returning false means the message itself is never queued.
	 */
	Handler handler = new Handler(){
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			switch (msg.what) {
				case CHANGE_SUCCESS:
					// Saves the names held in the fields when the message arrives; provincesId and
					// cityId are not saved.
					Sharedata.putSharedata(getApplicationContext(),"provincesIdName",province);
					Sharedata.putSharedata(getApplicationContext(), "cityIdName", thiscity);
					Sharedata.putSharedata(getApplicationContext(),"personalAddress",personalAddress);
					Sharedata.putSharedata(getApplicationContext(),"remarks",remarks);
					finish();
					break;
				default:
					break;
			}
			return false;
		}
	};
	@Override
	public void initParms(Bundle parms) {
		
	}

	@Override
	public View bindView() {
		return null;
	}

	@Override
	public int bindLayout() {
		return R.layout.act_myaccount_editprofile;
	}

	@Override
	public void initView(View view) {
		btn_back = (RelativeLayout) findViewById(R.id.acthead_bact_btn);
		tv_title = (TextView) findViewById(R.id.acthead_title_tv);
		tv_title.setText("编辑个人资料");
		tv_usename = (TextView) findViewById(R.id.myaccount_editprofile_loginname_tv);
		tv_phone = (TextView) findViewById(R.id.myaccount_editprofile_phone_tv);
		tv_email = (TextView) findViewById(R.id.myaccount_editprofile_email_tv);
		tv_realname = (TextView) findViewById(R.id.myaccount_editprofile_actualname_tv);
		tv_IDnum = (TextView) findViewById(R.id.myaccount_editprofile_IDnum_tv);
		rl_cities = (RelativeLayout) findViewById(R.id.myaccount_editprofile_cities_rl);
		et_address = (EditText) findViewById(R.id.myaccount_editprofile_address_et);
		et_personal = (EditText) findViewById(R.id.myaccount_editprofile_personal_et);
		btn_confirm = (TextView) findViewById(R.id.myaccount_editprofile_confirm_btn);
		tv_cities = (TextView) findViewById(R.id.myaccount_editprofile_cities_tv);
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		rl_cities.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		// Each stored value replaces the layout's text only when it is non-empty.
		String loginName = Sharedata.getSharedata(this, "loginName");
		String realName = Sharedata.getSharedata(this, "realName");
		String mbileEpt = Sharedata.getSharedata(this, "mbileEpt");
		String emailEpt = Sharedata.getSharedata(this, "emailEpt");
		String idnoEpt = Sharedata.getSharedata(this, "idnoEpt");
		String provincesIdName = Sharedata.getSharedata(this,"provincesIdName");
		String cityIdName = Sharedata.getSharedata(this, "cityIdName");
		String personalAddress = Sharedata.getSharedata(this, "personalAddress");
		String remarks = Sharedata.getSharedata(this, "remarks");
		if(SomeUtils.judgeStringNotEmpty(loginName)){
			tv_usename.setText(loginName);
		}
		if(SomeUtils.judgeStringNotEmpty(realName)){
			tv_realname.setText(realName);
		}
		if(SomeUtils.judgeStringNotEmpty(mbileEpt)){
			tv_phone.setText(mbileEpt);
		}
		if(SomeUtils.judgeStringNotEmpty(emailEpt)){
			tv_email.setText(emailEpt);
		}
		if(SomeUtils.judgeStringNotEmpty(idnoEpt)){
			tv_IDnum.setText(idnoEpt);
		}
		if(SomeUtils.judgeStringNotEmpty(provincesIdName)){
			// Only the province name is checked, so an empty city name still yields "province "
			// with a trailing space.
			tv_cities.setText(provincesIdName+" "+ cityIdName);
		}
		if(SomeUtils.judgeStringNotEmpty(personalAddress)){
			et_address.setText(personalAddress);
		}
		if(SomeUtils.judgeStringNotEmpty(remarks)){
			et_personal.setText(remarks);
		}
	}
	
	/**
	 * Builds the region picker from three wheels: province (country), city, and county (ccity). A
	 * province change refreshes the city wheel through Utils.updateCities, and a city change
	 * refreshes the county wheel through Utils.updatecCities. All three listeners recompute the
	 * same four fields from the province and city indexes; the county index feeds none of them.
	 * For example, province index 2 and city index 0 give province = PROVINCES[2], thiscity =
	 * CITIES[2][0], provincesId = String of P_ID[2] and cityId = String of C_ID[2][0].
	 */
	private View dialogm() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(
                R.layout.wheelcity_cities_layout, null);

        final WheelView country = (WheelView) contentView.findViewById(R.id.wheelcity_country);
        country.setVisibleItems(3);
        country.setViewAdapter(new CountryAdapter(this));

        final String cities[][] = AddressData.CITIES;
        final String ccities[][][] = AddressData.COUNTIES;
        final WheelView city = (WheelView) contentView.findViewById(R.id.wheelcity_city);
        city.setVisibleItems(0);
        final WheelView ccity = (WheelView) contentView.findViewById(R.id.wheelcity_ccity);
        ccity.setVisibleItems(0);

        country.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The city wheel is refilled first, so the city index read just below comes from
                // the refreshed wheel.
                Utils.updateCities(EditProfileActivity.this, city, cities, newValue);
                province = AddressData.PROVINCES[country.getCurrentItem()];
            	thiscity = AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()];
            	provincesId = AddressData.P_ID[country.getCurrentItem()]+"";
            	cityId = AddressData.C_ID[country.getCurrentItem()][city.getCurrentItem()]+"";
            }
        });

        city.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            	Utils.updatecCities(EditProfileActivity.this,ccity, ccities, country.getCurrentItem(),newValue);
            	province = AddressData.PROVINCES[country.getCurrentItem()];
            	thiscity = AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()];
            	provincesId = AddressData.P_ID[country.getCurrentItem()]+"";
            	cityId = AddressData.C_ID[country.getCurrentItem()][city.getCurrentItem()]+"";
            }
        });

        ccity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            	province = AddressData.PROVINCES[country.getCurrentItem()];
            	thiscity = AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()];
            	provincesId = AddressData.P_ID[country.getCurrentItem()]+"";
            	cityId = AddressData.C_ID[country.getCurrentItem()][city.getCurrentItem()]+"";
            }
        });

        // Each wheel opens on index 1, not index 0.
        country.setCurrentItem(1);
        city.setCurrentItem(1);
        ccity.setCurrentItem(1);

        return contentView;
    }
}
