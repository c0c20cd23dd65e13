/*
 * Shows the signed-in user's shipping addresses, fetched from the server with their userId.
 * getAddressList runs when the screen starts, when AddAddressActivity returns with RESULT_SUCCESS,
 * and when a NEED_REFRESH message reaches addressHandler. A successful reply is parsed into
 * addresslist, and a message 0 then builds a new AddressAdapter that is given addressHandler.
 */
package com.weltelor.activity.tradingcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.weltelor.activity.start.BaseActivity;
import com.weltelor.adapter.AddressAdapter;
import com.weltelor.db.HandleApi;
import com.weltelor.db.HandleJson;
import com.weltelor.db.Sharedata;
import com.weltelor.entity.bean.AddressEntity;
import com.weltelor.ui.ListViewForScrollView;
import com.weltelor.utils.HttpUrls;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址列表
 * 
 *
 */
public class AddressActivity extends BaseActivity {

	/**
	 * The msg.what value that makes addressHandler fetch the list again.
	 */
	private static final int NEED_REFRESH = 0x100;
	private RequestQueue mRequestQueue; 
	public static final int REQUEST_A = 1;
	private RelativeLayout btn_back;
	private TextView tv_title;
	private ListViewForScrollView lv_addresslist;
	private TextView btn_addnew; // 新增地址
	private AddressAdapter addressAdapter;
	/**
	 * Shared by the network callback, which fills it, and by each new adapter built in
	 * addressHandler.
	 */
	private ArrayList<AddressEntity> addresslist = new ArrayList<AddressEntity>();
    private AddressEntity entity;
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.acthead_bact_btn: // 返回
			finish();
			break;
		case R.id.tradingcenter_address_addnew_btn: // 新增地址
			startActivityForResult(AddAddressActivity.class,new Bundle(),REQUEST_A);
			break;

		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_A: // 新增地址
			switch (resultCode) {
			// RESULT_SUCCESS is 0, the same value as Activity.RESULT_CANCELED, so leaving the add
			// screen with back also triggers a reload.
			case AddAddressActivity.RESULT_SUCCESS:
				getAddressList();
				break;
			}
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
		return R.layout.act_tradingcenter_address;
	}

	@Override
	public void initView(View view) {
		mRequestQueue = getRequestQueue();
		btn_back = (RelativeLayout) findViewById(R.id.acthead_bact_btn); // 返回
		tv_title = (TextView) findViewById(R.id.acthead_title_tv); // 标题
		tv_title.setText("收货地址");
		lv_addresslist = (ListViewForScrollView) findViewById(R.id.tradingcenter_address_list_lv);
		btn_addnew = (TextView) findViewById(R.id.tradingcenter_address_addnew_btn); // 新增收货地址
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		btn_addnew.setOnClickListener(this);

	}

	@Override
	public void doBusiness(Context mContext) {
		getAddressList();
	}

	/**************hander消息区********************/
	Handler addressHandler = new Handler(){

		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			// Handling is done at send time on the sender's thread and the message is not queued,
			// because this returns false.
			switch (msg.what) {
			case 0:
				// A new adapter is built on every load and is given this handler, so a
				// NEED_REFRESH message through it reloads the list.
				addressAdapter = new AddressAdapter(AddressActivity.this,addresslist,addressHandler);
				addressAdapter.notifyDataSetChanged();
				lv_addresslist.setAdapter(addressAdapter);
				break;
			case NEED_REFRESH: // 外界要求刷新 
				getAddressList();
				break;
			}
			
			return false;
		}
		
	};
	
	private void getAddressList(){
		SomeUtils.showProgressDialog(AddressActivity.this, "正在获取数据...", false);
		HandleApi handleApi = new HandleApi(mRequestQueue,new HandleJson() {
			@Override
			public void Handle(JSONObject response) {
				if(response != null){
					System.out.println("我的地址列表--"+response.toString());                     
					try{
						// Only code 1 counts as success. Any other code shows the server's msg
						// with the code appended, e.g. msg "失败" and code 0 give "失败0".
						int code = response.getInt("code");
						if(code == 1){
							JSONArray result = response.getJSONArray("result");
							// The list is emptied only when a new one has come, so a failed or non-1
							// response leaves the rows shown.
							addresslist.clear();
							for(int i=0;i<result.length();i++){
								JSONObject object = result.getJSONObject(i);
								// getString throws JSONException if a key is missing. The catch
								// below then stops the loop and message 0 is not sent.
								String receiver = object.getString("receiver");
								String province = object.getString("province");
								String city = object.getString("city");
								String address = object.getString("address");
								String phone = object.getString("phone");
								String default_flag = object.getString("default_flag");
								String goods_address_id = object.getString("goods_address_id");
								entity = new AddressEntity();
								entity.setName(receiver);
								entity.setPhone(phone);
								// The three parts are joined with no separator.
								entity.setAddress(province+city+address);
								entity.setGoods_address_id(goods_address_id);
								// Only the exact string "1" marks the default address; any other
								// value is treated as not default.
								if(default_flag.equals("1")){
									entity.setCheckDefault(true); //是否默认收货地址
								}else{
									entity.setCheckDefault(false); //是否默认收货地址
								}
								addresslist.add(entity);
							}
							addressHandler.sendEmptyMessage(0);
						}else{
							String msg = response.getString("msg");
							if(SomeUtils.judgeStringNotEmpty(msg)){
							   showToast(msg+""+code);
							}
						}
					}catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					showToast(getResources().getText(R.string.neterror)+"");
				}
				// Reached on every path of the callback, including a caught JSONException, so the
				// progress dialog shown at the start always closes.
				SomeUtils.closeProgressDialog();
			}
		});
		String url = HttpUrls.getTestUrl(AddressActivity.this) + "app/tcuserPersonalData/addressList.html"; // 我的地址列表
		String userId = Sharedata.getSharedata(AddressActivity.this, "loginCode");
		// The userId comes from the stored "loginCode" value and is appended to the URL as the
		// only query parameter.
		String Param = "?userId="+ userId;
		handleApi.GetJSon(url, Param ,TAG);
	}

}
