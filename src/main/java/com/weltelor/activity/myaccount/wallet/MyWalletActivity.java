/*
 * Shows the signed-in user's wallet: name and phone come from shared preferences, and the three
 * balances come from an account-info request sent when the screen starts and again when the
 * recharge screen returns. accountInfoGet sends the stored loginCode as userId. Its callback
 * stores the three amounts in fields and then signals handler, which copies each non-empty amount
 * into its text view. Recharge opens for a result, withdrawal only shows a notice, and the
 * transaction-record row opens the history list. mRequestQueue is assigned in setListener and
 * handed to HandleApi by accountInfoGet, so it must be set before the first fetch.
 */
package com.weltelor.activity.myaccount.wallet;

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
import com.weltelor.db.HandleApi;
import com.weltelor.db.HandleJson;
import com.weltelor.db.Sharedata;
import com.weltelor.utils.HttpUrls;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity {
	private RequestQueue mRequestQueue;
	
	private RelativeLayout btn_back;
	private TextView tv_title, tv_name, tv_phone, tv_totalassets,
					tv_freezefunds, tv_balance, tv_recharge, tv_withdraw;
	private RelativeLayout tl_transactionrecord;
	
	private static final int GET_SUCCESS = 274;
	private static final int REQUEST_Code = 11;
	/**
	 * Amounts from the last successful response. They start empty, so handler leaves the text
	 * views untouched until values arrive, and a later failed fetch keeps the previous figures.
	 */
	String availableAmount = "", frozenAmount = "", totalAmount = "";

	@Override
	public void initParms(Bundle parms) {
		
	}

	@Override
	public View bindView() {
		return null;
	}

	@Override
	public int bindLayout() {
		return R.layout.act_myaccount_wallect_mywallect;
	}
	
	@Override
	public void initView(View view) {
		btn_back = (RelativeLayout) findViewById(R.id.acthead_bact_btn);
		tv_title = (TextView) findViewById(R.id.acthead_title_tv);
		
		tv_name = (TextView) findViewById(R.id.act_mywallect_name_tv);
		tv_phone = (TextView) findViewById(R.id.act_mywallect_phone_tv);
		tv_totalassets = (TextView) findViewById(R.id.act_mywallect_totalassets_tv);
		tv_freezefunds = (TextView) findViewById(R.id.act_mywallect_freezefunds_tv);
		tv_balance = (TextView) findViewById(R.id.act_mywallect_balance_tv);
		tv_recharge = (TextView) findViewById(R.id.act_mywallect_recharge_tv);
		tv_withdraw = (TextView) findViewById(R.id.act_mywallect_withdraw_tv);
		
		tl_transactionrecord = (RelativeLayout) findViewById(R.id.act_mywallect_transactionrecord_rl);
	}

	@Override
	public void setListener() {
		mRequestQueue=getRequestQueue();
		tv_title.setText("我的钱包");
		btn_back.setOnClickListener(this);
		tv_recharge.setOnClickListener(this);
		tv_withdraw.setOnClickListener(this);
		tl_transactionrecord.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		// The stored name and the stored mbileEpt value are shown only when non-empty; otherwise
		// the layout's default text stays.
		String realName = Sharedata.getSharedata(this, "realName");
		String mbileEpt = Sharedata.getSharedata(this, "mbileEpt");
		if(SomeUtils.judgeStringNotEmpty(realName)){
			tv_name.setText(realName);
		}
		if(SomeUtils.judgeStringNotEmpty(mbileEpt)){
			tv_phone.setText(mbileEpt);
		}
		accountInfoGet();
	}

	@Override
	public void widgetClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.acthead_bact_btn:
			finish();
			break;
		case R.id.act_mywallect_recharge_tv:
			intent = new Intent();
			intent.setClass(this, RechargeActivity.class);
			// Started for a result so that onActivityResult can reload the balances when the
			// recharge screen closes.
			startActivityForResult(intent, REQUEST_Code);
			break;
		case R.id.act_mywallect_withdraw_tv:
			showToast("暂停该服务");
			break;
		case R.id.act_mywallect_transactionrecord_rl:
			startActivity(TransactionrecordActivity.class);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUEST_Code){
			// RechargeActivity sets RESULT_CANCELED on its back button, and Android also reports
			// RESULT_CANCELED when a finished activity set no result, so both ways of leaving
			// trigger a reload.
			if(resultCode == RESULT_CANCELED){
				accountInfoGet();
			}
		}
		
	}
	
	private void accountInfoGet() {
		// Non-cancelable dialog. The callback closes it on every path, including after a caught
		// JSONException, because closeProgressDialog sits after the try block.
		SomeUtils.showProgressDialog(MyWalletActivity.this, "请稍等..", false);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {
			@Override
			public void Handle(JSONObject response) {
				if (response != null) {
					System.out.println("获取账号=="+response.toString());
					try {
						// Only code 200 updates the amounts; any other code shows the server's msg
						// and leaves the previous figures in place. A missing key in the result
						// throws and skips the handler signal.
						if (response.getInt("code") == 200) {
							JSONObject result = response.getJSONObject("result");
							availableAmount = result.getString("availableAmount");
							frozenAmount = result.getString("frozenAmount");
							totalAmount = result.getString("totalAmount");
							handler.sendEmptyMessage(GET_SUCCESS);
						}else{
							String msg = response.getString("msg");
							showToast(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					showToast("" + MyWalletActivity.this.getResources().getText(R.string.neterror));
				}
				SomeUtils.closeProgressDialog();
			}
		});
		String userId = Sharedata.getSharedata(this, "loginCode");
		// The stored loginCode is appended unencoded as userId to the account-info path.
		String url = HttpUrls.getTestUrl(getApplicationContext()) + "app/userInfo/accountInfo.html";
		String Param = "?userId="+userId;
		handleApi.GetJSon(url, Param, TAG);
	}
	
	/**
	 * Because sendMessageAtTime is overridden, the switch runs inline on the thread that calls
	 * sendEmptyMessage, which is inside the network callback. Returning false reports the message
	 * as not queued, so handleMessage is never reached.
	 */
	Handler handler = new Handler() {
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			switch (msg.what) {
			case GET_SUCCESS:
				if(SomeUtils.judgeStringNotEmpty(availableAmount)){
					tv_balance.setText(availableAmount);
				}
				if(SomeUtils.judgeStringNotEmpty(frozenAmount)){
					tv_freezefunds.setText(frozenAmount);
				}
				if(SomeUtils.judgeStringNotEmpty(totalAmount)){
					tv_totalassets.setText(totalAmount);
				}
				break;
			default:
				break;
			}
			return false;
		}
	};
}
