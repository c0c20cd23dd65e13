/*
 * Binds an email address in two steps: one button sends a verification code to the typed address,
 * the other submits the address together with the code the user entered. Both requests go through
 * HttpPostUtils with bindingEmailHandler, and the email field is read from the EditText again on
 * each press. On a CHANGE_SUCCESS message the handler sets the bindEmail flag, stores the result
 * of SomeUtils.encryptEmail under emailEpt and closes the screen.
 */
package com.weltelor.activity.myaccount.securitycenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.activity.start.BaseActivity;
import com.weltelor.db.Sharedata;
import com.weltelor.utils.HttpPostUtils;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

public class BindingEmailActivity extends BaseActivity{
	private RelativeLayout btn_back;//返回键
	private TextView tv_title;//标题
	private EditText et_email;//邮箱地址
	private EditText et_vercode;//验证码
	private TextView btn_getvercode;//获取验证码
	private TextView btn_confirm;//确定
	
	private String email = "";
	private String vercode = "";
	private static final int CHANGE_SUCCESS = 274;//成功
	
	Handler bindingEmailHandler = new Handler()
	{
		// Handled at send time on the calling thread; returning false keeps the message out of the
		// queue.
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			switch (msg.what) {
			case CHANGE_SUCCESS:
				Sharedata.putSharedata(getApplicationContext(), "bindEmail", "1");//标记已绑定邮箱
				// Uses email as last read by widgetClick, so it holds the text at the moment of
				// the latest request, not any later edit.
				String emailEpt = SomeUtils.encryptEmail(email);
				Sharedata.putSharedata(getApplicationContext(), "emailEpt", emailEpt);
				BindingEmailActivity.this.finish();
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
		return R.layout.act_securitycenter_bindingemail;
	}

	@Override
	public void initView(View view) {
		btn_back = (RelativeLayout) findViewById(R.id.acthead_bact_btn);
		tv_title = (TextView) findViewById(R.id.acthead_title_tv);
		et_email = (EditText) findViewById(R.id.securitycenter_bindingemail_email_et);
		et_vercode = (EditText) findViewById(R.id.securitycenter_bindingemail_vercode_et);
		btn_getvercode = (TextView) findViewById(R.id.securitycenter_bindingemail_vercode_btn);
		btn_confirm = (TextView) findViewById(R.id.securitycenter_bindingemail_confirm_btn);
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		btn_getvercode.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		tv_title.setText("邮箱绑定");
	}
	//-----------------------------------------------------------
	@Override
	public void widgetClick(View v) {
	
		switch (v.getId()) {
		case R.id.acthead_bact_btn:
			BindingEmailActivity.this.finish();
			break;
		case R.id.securitycenter_bindingemail_vercode_btn://获取验证码
			email = et_email.getText().toString().trim();
			// An empty address shows a toast instead of requesting a code.
			if(SomeUtils.judgeStringNotEmpty(email)){
				HttpPostUtils.sendEmailValiCode(BindingEmailActivity.this, "BindingEmailActivity", email, bindingEmailHandler);
			}else{
				showToast("请输入邮箱地址");
			}
			break;
		case R.id.securitycenter_bindingemail_confirm_btn:
			email = et_email.getText().toString().trim();
			vercode = et_vercode.getText().toString().trim();
			// Email is checked before the code, so with both blank the user is asked for the email
			// first.
			if (SomeUtils.judgeStringNotEmpty(email)){
				if (SomeUtils.judgeStringNotEmpty(vercode)){
					HttpPostUtils.validateEmailCode(BindingEmailActivity.this, "BindingEmailActivity", email, vercode, bindingEmailHandler);
				}else{
					showToast("请输入验证码");
				}
			}else{
				showToast("请输入邮箱地址");
			}
			break;
		default:
			break;
		}
	}
}
