/*
 * Shows a web page inside the app. initParms keeps the address passed in the launch bundle under
 * "url", and doBusiness loads it into the WebView once the header title and back handler are set
 * up. Links the page follows stay in the same WebView, and the back header closes the screen.
 */
package com.weltelor.activity.myaccount.wallet;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.activity.start.BaseActivity;
import com.weltelor.entity.QianDDRechargeEntity;
import com.ralsania.yunjs.R;

public class WebViewActivity extends BaseActivity {

	private WebView wv_webview;
	private TextView tv_title;
	private RelativeLayout btn_back;

	/**
	 * Stays empty when no bundle is passed, and in that case doBusiness loads the empty string.
	 */
	private String url = "";
	private QianDDRechargeEntity entity;

	@Override
	public void widgetClick(View v) {
		// Only the back header is given this listener, so any click that arrives here closes the
		// screen.
		finish();
	}

	@Override
	public void initParms(Bundle parms) {
		if (parms != null) {
			url = parms.getString("url");
			Log.i("url==", url);
		}
	}

	@Override
	public View bindView() {
		return null;
	}

	@Override
	public int bindLayout() {
		return R.layout.act_myaccount_wallet_webview;
	}

	@Override
	public void initView(View view) {
		btn_back = (RelativeLayout) findViewById(R.id.acthead_bact_btn);
		tv_title = (TextView) findViewById(R.id.acthead_title_tv);
		wv_webview = (WebView) findViewById(R.id.act_webview_wv);
	}

	@Override
	public void setListener() {
		tv_title.setText("乾多多");
		btn_back.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void doBusiness(Context mContext) {
		wv_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		wv_webview.loadUrl(url);
		// JavaScript is turned on for the loaded page, and the chrome client set below is the
		// framework's base WebChromeClient with no overrides.
		wv_webview.getSettings().setJavaScriptEnabled(true);

		// 设置setWebChromeClient对象
		wv_webview.setWebChromeClient(new WebChromeClient());
	}

	private String setUrls() {
		String Amount = entity.getAmount();
		String RechargeType = entity.getRechargeType();
		String SignInfo = entity.getSignInfo();
		String RechargeMoneymoremore = entity.getRechargeMoneymoremore();
		String Remark2 = entity.getRemark2();
		String FeeType = entity.getFeeType();
		String Remark3 = entity.getRemark3();
		String RandomTimeStamp = entity.getRandomTimeStamp();
		String targetUrl = entity.getTargetUrl();
		String Remark1 = entity.getRemark1();
		String CardNo = entity.getCardNo();
		String OrderNo = entity.getOrderNo();
		String PlatformMoneymoremore = entity.getPlatformMoneymoremore();
		String NotifyURL = entity.getNotifyURL();
		String ReturnURL = entity.getReturnURL();

		return targetUrl + "?Amount=" + Amount + "&RechargeType="
				+ RechargeType + "&SignInfo=" + SignInfo
				+ "&RechargeMoneymoremore=" + RechargeMoneymoremore
				+ "&Remark2=" + Remark2 + "&FeeType=" + FeeType + "&Remark3="
				+ Remark3 + "&RandomTimeStamp=" + RandomTimeStamp + "&Remark1="
				+ Remark1 + "&CardNo=" + CardNo + "&OrderNo=" + OrderNo
				+ "&PlatformMoneymoremore=" + PlatformMoneymoremore
				+ "&NotifyURL=" + NotifyURL + "&ReturnURL=" + ReturnURL;
	}
}
