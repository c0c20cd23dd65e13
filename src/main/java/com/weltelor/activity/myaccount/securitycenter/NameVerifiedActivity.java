/*
 * Submits the user's real name and ID number for identity verification. widgetClick reads both
 * fields into realname and IDnum, judgeEt rejects blanks, and HttpPostUtils.certification posts
 * them with handler. On CHANGE_SUCCESS the handler stores the results of SomeUtils.encryptName and
 * SomeUtils.encryptIDnum in Sharedata, writes the bindIdNo key and closes the screen.
 */
package com.weltelor.activity.myaccount.securitycenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.activity.start.BaseActivity;
import com.weltelor.db.Sharedata;
import com.weltelor.utils.HttpPostUtils;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

/**
 * 实名认证
 * （输入姓名，身份证）
 */
public class NameVerifiedActivity extends BaseActivity{
	private RelativeLayout btn_back;//返回键
	private TextView tv_title;//标题
	private TextView tv_state;//实名认证状态:已通过
	private EditText et_realname;//真实姓名
	private EditText et_IDnum;//身份证号
	private ImageView img_positive;//正面
	private ImageView img_negative;//反面
	private TextView btn_confirm;//确定
	private String realname = "";
	private String IDnum = "";
	private static final int CHANGE_SUCCESS = 274;//成功
	
	Handler handler = new Handler()
	{
		// Handled at send time on the calling thread; returning false keeps the message out of the
		// queue.
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			switch (msg.what) {
			case CHANGE_SUCCESS:
				// Uses the values captured when confirm was pressed, not the current field
				// contents.
				String nameEpt = SomeUtils.encryptName(realname);
				String idnoEpt = SomeUtils.encryptIDnum(IDnum);
				Sharedata.putSharedata(getApplicationContext(), "idnoEpt", idnoEpt);
				Sharedata.putSharedata(getApplicationContext(), "realName", nameEpt);
				Sharedata.putSharedata(getApplicationContext(), "bindIdNo", IDnum);
				Sharedata.putSharedata(getApplicationContext(), "bindIdNo", "1");
				NameVerifiedActivity.this.finish();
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
		return R.layout.act_securitycenter_nameverified;
	}

	@Override
	public void initView(View view) {
		btn_back = (RelativeLayout) findViewById(R.id.acthead_bact_btn);
		tv_title = (TextView) findViewById(R.id.acthead_title_tv);
		tv_title.setText("实名认证");
		tv_state = (TextView) findViewById(R.id.securitycenter_nameverified_state_tv);
		et_realname = (EditText) findViewById(R.id.securitycenter_nameverified_realname_et);
		et_IDnum = (EditText) findViewById(R.id.securitycenter_nameverified_IDnum_et);
		img_positive = (ImageView) findViewById(R.id.securitycenter_nameverified_positive_img);
		img_negative = (ImageView) findViewById(R.id.securitycenter_nameverified_negative_img);
		btn_confirm = (TextView) findViewById(R.id.securitycenter_nameverified_confirm_btn);
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		img_positive.setOnClickListener(this);
		img_negative.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		// Restricts the ID number field through SomeUtils.setMathInputType, the same call used for
		// the card number on the bank card screen.
		SomeUtils.setMathInputType(et_IDnum);
	}
//----------------------------------------------------------------
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.acthead_bact_btn:
			NameVerifiedActivity.this.finish();
			break;
		case R.id.securitycenter_nameverified_confirm_btn://确定
			// Both values are trimmed first, so surrounding spaces never reach judgeEt or the
			// request.
			realname = et_realname.getText().toString().trim();
			IDnum = et_IDnum.getText().toString().trim();
			if (judgeEt()){
				HttpPostUtils.certification(NameVerifiedActivity.this, "NameVerifiedActivity", realname, IDnum, handler);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 判断输入框是否为空
	 * @return
	 */
	private boolean judgeEt(){
		// The name is checked before the ID number, and the first missing value stops the request
		// with its own toast.
		if(!SomeUtils.judgeStringNotEmpty(realname)){
			showToast("请输入真实姓名");
			return false;
		}
		if(!SomeUtils.judgeStringNotEmpty(IDnum)){
			showToast("请输入身份证号");
			return false;
		}
		return true;
	}
}
