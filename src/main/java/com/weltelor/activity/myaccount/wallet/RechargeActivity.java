/*
 * Collects a recharge amount, asks the server to prepare a quick-recharge order, and opens the
 * returned payment page in WebViewActivity. widgetClick checks the typed amount and calls
 * rechargeGet. Its callback reads the order fields from the response, rebuilds them into one GET
 * URL on targetUrl and passes that URL in a Bundle under "url". setPromptColor colours one
 * sentence of the fixed notice. The back button returns RESULT_CANCELED so that MyWalletActivity
 * reloads its balances.
 */
package com.weltelor.activity.myaccount.wallet;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.weltelor.activity.start.BaseActivity;
import com.weltelor.db.HandleApi;
import com.weltelor.db.HandleJson;
import com.weltelor.db.Sharedata;
import com.weltelor.engine.EditMonenyListener;
import com.weltelor.utils.HttpUrls;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {
	private RequestQueue mRequestQueue;
	
	private RelativeLayout btn_back;
	private TextView tv_title, tv_balance, tv_prompt;
	private EditText et_monent;
	private Button btn_rechargenow;

	@Override
	public void initParms(Bundle parms) {
		
	}

	@Override
	public View bindView() {
		return null;
	}

	@Override
	public int bindLayout() {
		return R.layout.act_myaccount_wallect_recharge;
	}
	
	@Override
	public void initView(View view) {
		btn_back = (RelativeLayout) findViewById(R.id.acthead_bact_btn);
		tv_title = (TextView) findViewById(R.id.acthead_title_tv);
		et_monent = (EditText) findViewById(R.id.act_recharge_moneny_et);
		tv_balance = (TextView) findViewById(R.id.act_recharge_balance_tv);
		btn_rechargenow = (Button) findViewById(R.id.act_recharge_rechargenow_btn);
		tv_prompt = (TextView) findViewById(R.id.act_recharge_prompt_tv);
	}

	@Override
	public void setListener() {
		mRequestQueue=getRequestQueue();
		tv_title.setText("充值");
		btn_back.setOnClickListener(this);
		btn_rechargenow.setOnClickListener(this);
		SomeUtils.setMathInputType(et_monent);
	}

	@Override
	public void doBusiness(Context mContext) {
		setPromptColor();
		/*****设置充值金额*****/
		EditMonenyListener ed=new EditMonenyListener(this);
		et_monent.addTextChangedListener(ed);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.acthead_bact_btn:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.act_recharge_rechargenow_btn:
			String userId = Sharedata.getSharedata(this, "loginCode");
			// Empty input becomes "0" so that parseInt has a value. For example, "" gives 0 and
			// the under-50 toast, while "120" passes and is sent unchanged as quickRechargeAmount.
			String quickRechargeAmount = et_monent.getText().toString().trim();
			if(!SomeUtils.judgeStringNotEmpty(quickRechargeAmount)){
				quickRechargeAmount = "0";
			}
			if(Integer.parseInt(quickRechargeAmount) >= 50){
				rechargeGet(userId, quickRechargeAmount);
			}else{
				showToast("金额不能低于50");
			}
			break;
		}
	}
	
	private void setPromptColor() {
		String promptText = "手机客户端/微信端支持多卡快捷充值，提现需遵循同卡进出规则，请使用平台注册人名下的银行卡充值，充值中请同时绑定此卡用于提现。";
		// fstart is where the highlighted sentence begins inside promptText, and fend adds its
		// length, so the span covers exactly that sentence, trailing comma included.
		int fstart = promptText.indexOf("请使用平台注册人名下的银行卡充值，");
		int fend = fstart + "请使用平台注册人名下的银行卡充值，".length();
		SpannableStringBuilder style = new SpannableStringBuilder(promptText);
		// SPAN_EXCLUSIVE_INCLUSIVE would give the colour to text inserted at the span's end but
		// not at its start. The prompt text is fixed, so the colour covers just the sentence
		// range.
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_head)), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_prompt.setText(style);
	}
	
	private void rechargeGet(String userId, String quickRechargeAmount) {
		// Non-cancelable dialog; it is closed after both the response and the null branch, and
		// after a caught JSONException.
		SomeUtils.showProgressDialog(RechargeActivity.this, "请稍等..", false);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {
			@Override
			public void Handle(JSONObject response) {
				if (response != null) {
					System.out.println("传金额得到的=="+response.toString());
					try {
						int code = response.getInt("code");
						// Every listed key is required. A missing one throws JSONException, which
						// is caught below, so no page opens and only the dialog is closed.
						if (code == 200) {
							JSONObject result = response.getJSONObject("result");
							String Amount = result.getString("Amount");
							String RechargeType = result.getString("RechargeType");
							String SignInfo = result.getString("SignInfo");
							String RechargeMoneymoremore = result.getString("RechargeMoneymoremore");
							String Remark2 = result.getString("Remark2");
							String FeeType = result.getString("FeeType");
							String Remark3 = result.getString("Remark3");
							String RandomTimeStamp = result.getString("RandomTimeStamp");
							String targetUrl = result.getString("targetUrl");
							String Remark1 = result.getString("Remark1");
							String CardNo = result.getString("CardNo");
							String OrderNo = result.getString("OrderNo");
							String PlatformMoneymoremore = result.getString("PlatformMoneymoremore");
							String NotifyURL = result.getString("NotifyURL");
							String ReturnURL = result.getString("ReturnURL");
							
							try {
								// 先解码地址参数，再对签名做 GBK 的 URL 编码
								targetUrl = URLDecoder.decode(targetUrl, "UTF-8");
								NotifyURL = URLDecoder.decode(NotifyURL, "UTF-8");
								ReturnURL = URLDecoder.decode(ReturnURL, "UTF-8");
								SignInfo=URLEncoder.encode(SignInfo,"GBK");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// Values are joined in this order with no further encoding except
							// SignInfo, which was GBK-encoded above. The decoded targetUrl,
							// NotifyURL and ReturnURL go in as plain text. If the charset step
							// throws, values changed before the exception keep their new form and
							// the later ones stay as received.
							String RechargeUrl = targetUrl + "?Amount="+Amount+"&RechargeType="+RechargeType+
									"&SignInfo="+SignInfo+
									"&RechargeMoneymoremore="+RechargeMoneymoremore +
									"&Remark2="+Remark2+
									"&FeeType="+FeeType+
									"&Remark3="+Remark3+
									"&RandomTimeStamp="+RandomTimeStamp+
									"&Remark1="+Remark1+
									"&CardNo="+CardNo+
									"&OrderNo="+OrderNo+
									"&PlatformMoneymoremore="+PlatformMoneymoremore +
									"&NotifyURL="+NotifyURL+
									"&ReturnURL="+ReturnURL;
							Log.i("RechargeUrl==", RechargeUrl);
							Bundle bundle = new Bundle();
							// Trimmed so that whitespace around the URL does not reach
							// WebViewActivity, which reads it under the key "url".
							bundle.putString("url", RechargeUrl.trim());
							startActivity(WebViewActivity.class, bundle);
						}else{
							String msg = response.getString("msg");
							showToast(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					showToast("" + RechargeActivity.this.getResources().getText(R.string.neterror));
				}
				SomeUtils.closeProgressDialog();
			}
		});
		String url = HttpUrls.getTestUrl(getApplicationContext()) + "payment/app/appQuickRechargeFront.html";
		// userId and the amount checked in widgetClick are appended unencoded to the
		// quick-recharge path.
		String Param = "?userId="+userId+"&quickRechargeAmount="+quickRechargeAmount;
		handleApi.GetJSon(url, Param, TAG);
	}
}
