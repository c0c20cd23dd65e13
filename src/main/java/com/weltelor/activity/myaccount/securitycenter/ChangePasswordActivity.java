/*
 * Changes the account password: the user types the old password and the new one twice. judgePost
 * reads and checks the three fields, and only if it passes are they posted through
 * HttpPostUtils.changeAccountPwd with changepasswordHandler. The handler closes the screen on
 * CHANGE_SUCCESS and ignores other codes. Input in all three fields is restricted by
 * SomeUtils.setEnglishInputType in doBusiness.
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
import com.weltelor.utils.HttpPostUtils;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

public class ChangePasswordActivity extends BaseActivity{
	private RelativeLayout btn_back;//返回键
	private TextView tv_title;//标题
	private EditText et_old;//原密码
	private EditText et_new;//新密码
	private EditText et_newagain;//重复新密码
	private TextView btn_confirm;//确定
	
	private static final int CHANGE_SUCCESS = 274;//成功
	private String oldpass = "";
	private String newpass = "";
	private String newpass_t = "";
	
	Handler changepasswordHandler = new Handler()
	{
		// Runs at send time on the calling thread; returning false keeps the message out of the
		// queue.
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			switch (msg.what) {
			case CHANGE_SUCCESS:
				ChangePasswordActivity.this.finish();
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
		return R.layout.act_securitycenter_changepassword;
	}

	@Override
	public void initView(View view) {
		btn_back = (RelativeLayout) findViewById(R.id.acthead_bact_btn);
		tv_title = (TextView) findViewById(R.id.acthead_title_tv);
		tv_title.setText("修改密码");
		et_old = (EditText) findViewById(R.id.securitycenter_changepassword_old_et);
		et_new = (EditText) findViewById(R.id.securitycenter_changepassword_new_et);
		et_newagain = (EditText) findViewById(R.id.securitycenter_changepassword_newagain_et);
		btn_confirm = (TextView) findViewById(R.id.securitycenter_changepassword_confirm_btn);
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		SomeUtils.setEnglishInputType(et_old);// 限制只输入英文
		SomeUtils.setEnglishInputType(et_new);
		SomeUtils.setEnglishInputType(et_newagain);
	}
//-----------------------------------------------------------
	@Override
	public void widgetClick(View v) {
	
		switch (v.getId()) {
		case R.id.acthead_bact_btn:
			ChangePasswordActivity.this.finish();
			break;
		case R.id.securitycenter_changepassword_confirm_btn:
			if (judgePost()){
				HttpPostUtils.changeAccountPwd(ChangePasswordActivity.this, "ChangePasswordActivity", oldpass, newpass, newpass_t, changepasswordHandler);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 判断EditText是否为空
	 * @return
	 */
	private boolean judgePost(){
		// judgePost both loads the fields and validates them, so widgetClick must call it before
		// the post uses oldpass, newpass and newpass_t.
		oldpass = et_old.getText().toString().trim();
		newpass = et_new.getText().toString().trim();
		newpass_t = et_newagain.getText().toString().trim();
		if (!SomeUtils.judgeStringNotEmpty(oldpass)){
			showToast("请输入旧密码");
			return false;
		}
		if (!SomeUtils.judgeStringNotEmpty(newpass)){
			showToast("请输入新密码");
			return false;
		}
		if (!SomeUtils.judgeStringNotEmpty(newpass_t)){
			showToast("请再输入新密码");
			return false;
		}
		// Length is counted after trim, so "  12345 " counts as five characters and is rejected.
		if (newpass.length() < 6){
			showToast("密码不能小于6位");
			return false;
		}
		// Only the repeat field is cleared on a mismatch, so the user retypes it while the new
		// password stays; equality also means newpass_t passes the same length rule.
		if (!newpass.equals(newpass_t)){//两次输入密码不一样
			showToast("两次输入不一样");
			et_newagain.setText("");
			return false;
		}
		
		return true;
	}
}
