/*
 * Confirms a successful payment and shows the amount from the launch bundle. The check-order
 * button opens OrderActivity; the other button opens FragmentMainActivity. Both close this screen.
 */
package com.weltelor.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.weltelor.activity.start.BaseActivity;
import com.weltelor.activity.tradingcenter.OrderActivity;
import com.weltelor.fragment.base.FragmentMainActivity;
import com.ralsania.yunjs.R;

/**
 * 支付成功
 *
 */
public class PaySuccessActivity extends BaseActivity
{
	private TextView tv_paymoney;
	private Button btn_checkorder,btn_backmall;
	private RequestQueue mRequestQueue;
	private String paymoney = "";
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.paysuccessact_check_btn:
			// The order screen is started before this one finishes, so the success screen drops
			// out of the back stack.
			startActivity(OrderActivity.class);
			finish();
			break;
		case R.id.paysuccessact_back_btn:
			// 回到主页
			finish();
			startActivity(FragmentMainActivity.class);
			break;
		}
	}
	@Override
	public void initParms(Bundle parms) {
		if (parms!=null) {
			// The default keeps paymoney as the empty string when the key is missing, so
			// doBusiness can call isEmpty on it.
			paymoney = parms.getString("paymoney", paymoney);
		}
	}
	
	@Override
	public View bindView() {
		return null;
	}
	@Override
	public int bindLayout() {
		return R.layout.act_home_paysuccess;
	}
	@Override
	public void initView(View view) {
		tv_paymoney = (TextView) findViewById(R.id.paysuccessact_buymoney_tv);
		btn_checkorder = (Button) findViewById(R.id.paysuccessact_check_btn);
		btn_backmall = (Button) findViewById(R.id.paysuccessact_back_btn);
	}
	@Override
	public void setListener() {
		btn_checkorder.setOnClickListener(this);
		btn_backmall.setOnClickListener(this);
	}
	@Override
	public void doBusiness(Context mContext) {
		if (!paymoney.isEmpty()) {
			// For example, "100" displays as "100元". An empty amount leaves the layout's text
			// unchanged.
			tv_paymoney.setText(paymoney+"元");
		}
	}

}
