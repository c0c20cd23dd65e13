/*
 * Shows a failed payment, with the amount and failure reason taken from the launch bundle. Both
 * buttons close the screen; the back-to-mall button also opens FragmentMainActivity.
 */
package com.weltelor.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weltelor.activity.start.BaseActivity;
import com.weltelor.fragment.base.FragmentMainActivity;
import com.ralsania.yunjs.R;

/**
 * 支付失败
 *
 */
public class PayFailActivity extends BaseActivity
{
	private TextView tv_paymoney,tv_failreason;
	private Button btn_payagin,btn_backmall;
	/**
	 * These default to empty strings so doBusiness can call isEmpty when the screen is opened
	 * without a bundle or without one of the keys.
	 */
	private String paymoney = "",reason = "";
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.payfailact_payagin_btn:
			// Pay again only closes this screen, returning to the screen beneath it in the task.
			finish();
			break;
		case R.id.payfailact_backmall_btn:
			finish();
			// finish does not end the method, so the main screen is still started after this one
			// is marked finished.
			startActivity(FragmentMainActivity.class);
			break;
		}
	}
	@Override
	public void initParms(Bundle parms) {
		if (parms!=null) {
			// The getString default keeps the empty string when a key is absent, so paymoney and
			// reason are never null.
			paymoney = parms.getString("paymoney", paymoney);
			reason = parms.getString("reason", reason);
		}
	}
	@Override
	public View bindView() {
		return null;
	}
	@Override
	public int bindLayout() {
		return R.layout.act_home_payfail;
	}
	@Override
	public void initView(View view) {
		tv_paymoney = $(R.id.payfailact_paymoney_tv);
		tv_failreason = $(R.id.payfailact_failreason_tv);
		btn_payagin = (Button) findViewById(R.id.payfailact_payagin_btn);
		btn_backmall = (Button) findViewById(R.id.payfailact_backmall_btn);
	}
	@Override
	public void setListener() {
		btn_payagin.setOnClickListener(this);
		btn_backmall.setOnClickListener(this);
	}
	@Override
	public void doBusiness(Context mContext) {
		if (!paymoney.isEmpty()) {
			// For example, "100" is shown as "100元". An empty value leaves the layout's own text
			// in place.
			tv_paymoney.setText(paymoney+"元");
		}
		if (!reason.isEmpty()) {
			tv_failreason.setText(reason);
		}
	
	}

}
