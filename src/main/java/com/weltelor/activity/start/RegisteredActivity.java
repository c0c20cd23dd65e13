/*
 * Runs a sign-up form: a click on the get-code control reads the phone number and asks for a
 * verification code. A click on the register control copies every field into the string fields,
 * runs judgeEt, and sends phone, code, password and invitation code only if every check passes.
 * The agreement toggle keeps its state in isagree, which judgeEt checks last. Both requests are
 * given handler, and a message whose what equals CHANGE_SUCCESS closes the screen.
 */
package com.weltelor.activity.start;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.engine.PhoneTextWatcher;
import com.weltelor.listener.MyOnFocusChangeListener;
import com.weltelor.utils.CountDownTimerUtils;
import com.weltelor.utils.HttpPostUtils;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

/**
 * 会员注册页面
 * 
 *
 */
public class RegisteredActivity extends BaseActivity {
	
	/**
	 * The msg.what value on which handler closes the screen; other values are ignored.
	 */
	private static final int CHANGE_SUCCESS = 0x112;   	
	
	private RelativeLayout btn_back;
	private EditText et_phonenum; // 手机号码
	private EditText et_vercode; // 验证码
	private TextView btn_getvercode;//获取验证码
	private EditText et_password; // 注册登录密码
	private EditText et_passwordagain; // 再次输入密码
	private EditText et_invitcode; // 邀请码
	private TextView btn_now; // 立即注册
	private TextView tv_agress; //是否同意注册协议
	private TextView tv_protocol; //注册协议
	
	/**
	 * These strings hold the field text as read at the last click. They start empty, so judgeEt
	 * fails on them until a click has filled them.
	 */
	private String phonenum = ""; // 手机号码
	private String vercode = ""; // 验证码
	private String password = ""; // 注册登录密码
	private String passwordagain = ""; // 再次输入密码
	private String invitcode = ""; // 邀请码
	/**
	 * Starts false and is flipped by each click on tv_agress. judgeEt will not allow a submit
	 * until it is true.
	 */
	private boolean isagree = false;
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.act_registered_back_rl: //返回按钮
			finish();
			break;
		case R.id.act_registered_getvercode_btn: // 获取验证码
		    // A new timer is built on every click, but it is started only after the phone check
		    // passes. An empty number therefore shows a toast and no countdown begins.
		    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(btn_getvercode, 60000, 1000);  
			phonenum = et_phonenum.getText().toString().trim();
			if(SomeUtils.judgeStringNotEmpty(phonenum)){  
                mCountDownTimerUtils.start();  
    			Log.d("RegisteredActivity  phone=","phone=="+phonenum);
        	 	// trim only drops blanks at the ends. The request gets this blank-free copy, while
        	 	// phonenum keeps the trimmed field text.
        	 	String phone = SomeUtils.replaceBlank(phonenum);//替换掉所有的空格
        		HttpPostUtils.sendWeixinRegisterCheckCode(RegisteredActivity.this,"RegisteredActivity",phone, handler);
				}else{
					showToast("请输入您的电话号码");
				}  

			break;
		case R.id.act_registered_agress_tv: //是否同意注册协议
			 if (isagree) {
				   isagree = false;
    			   Drawable left_ico = getResources().getDrawable(R.drawable.registered_agree_n);
            	   // setCompoundDrawables draws a drawable only within its set bounds. Without
            	   // this setBounds call the icon would not appear; the bounds here are its
            	   // minimum width and height.
            	   left_ico.setBounds(0, 0, left_ico.getMinimumWidth(),left_ico.getMinimumHeight());
            	   tv_agress.setCompoundDrawables(left_ico, null, null, null);
            	   
			}else {
				isagree = true;
				Drawable left_ico = getResources().getDrawable(R.drawable.registered_agress_p);
				left_ico.setBounds(0, 0, left_ico.getMinimumWidth(),left_ico.getMinimumHeight());
				tv_agress.setCompoundDrawables(left_ico, null, null, null);
			}
			break;
		case R.id.act_registered_protocol_tv: //注册协议
			startActivity(ProtolcolActivity.class);
			break;
		case R.id.act_registered_registered_btn://立即注册
			// The fields are read here, at the moment of the click, so judgeEt and the request
			// both see the text as it stands now.
			phonenum = et_phonenum.getText().toString().trim();
			vercode = et_vercode.getText().toString().trim();
			password = et_password.getText().toString().trim();
			passwordagain = et_passwordagain.getText().toString().trim();
			invitcode = et_invitcode.getText().toString().trim();
			if(judgeEt()){
		 	    String phone = SomeUtils.replaceBlank(phonenum);//替换掉所有的空格
				HttpPostUtils.register(RegisteredActivity.this,"RegisteredActivity",phone,vercode,password,invitcode,handler);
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
		return R.layout.act_start_registered;
	}

	@Override
	public void initView(View view) {
		btn_back = (RelativeLayout) findViewById(R.id.act_registered_back_rl); //返回按钮
		et_phonenum = (EditText) findViewById(R.id.act_registered_phone_et);   // 手机号码
		et_vercode = (EditText) findViewById(R.id.act_registered_vercode_et); // 验证码
		btn_getvercode = (TextView) findViewById(R.id.act_registered_getvercode_btn);//获取验证码
		et_password = (EditText) findViewById(R.id.act_registered_password_et); // 注册登录密码
		et_passwordagain = (EditText) findViewById(R.id.act_registered_passwordagain_et); // 再次输入密码
        et_invitcode = (EditText) findViewById(R.id.act_registered_invitcode_et);//邀请码
		btn_now = (TextView) findViewById(R.id.act_registered_registered_btn); // 立即注册
		tv_agress = (TextView) findViewById(R.id.act_registered_agress_tv);//是否同意注册协议
		tv_protocol = (TextView) findViewById(R.id.act_registered_protocol_tv);//注册协议
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		btn_getvercode.setOnClickListener(this);
		btn_now.setOnClickListener(this);
		tv_agress.setOnClickListener(this);
		tv_protocol.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		et_phonenum.addTextChangedListener(new PhoneTextWatcher(et_phonenum));   //针对手机号码注册的输入监听
        et_phonenum.setOnFocusChangeListener(new MyOnFocusChangeListener());
        et_vercode.setOnFocusChangeListener(new MyOnFocusChangeListener());
        et_password.setOnFocusChangeListener(new MyOnFocusChangeListener());
        et_passwordagain.setOnFocusChangeListener(new MyOnFocusChangeListener());
        et_invitcode.setOnFocusChangeListener(new MyOnFocusChangeListener());
        // The phone and code fields go through setMathInputType. The two password fields are set
        // to text-password input, so their characters are masked.
        SomeUtils.setMathInputType(et_phonenum);
        SomeUtils.setMathInputType(et_vercode);
        et_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_passwordagain.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        
	}
	
	/**************handler消息处理区************************/ 
    Handler handler = new Handler() {
		// Handling is done inside sendMessageAtTime itself, so a message is acted on at once on
		// the thread that sends it. Returning false means it is never placed in the queue.
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {

			switch (msg.what) {
			case CHANGE_SUCCESS:
			    finish();
			break;

			}
			return false;
		}
	};
/*************handler消息处理区****************************/
	
	private boolean judgeEt() {
		// Checks run in order and only the first failure shows a toast. Example: password "abc"
		// and repeat "abd" give the mismatch toast and clear the repeat field, and the invite code
		// and agreement are not checked. Agreement comes last, so field errors are reported first.
		boolean allokcode = false;
		if (!SomeUtils.judgeStringNotEmpty(phonenum)) {
			showToast("手机号码不能为空");
		} else if (!SomeUtils.judgeStringNotEmpty(vercode)) {
			showToast("验证码不能为空");
		} else if (!SomeUtils.judgeStringNotEmpty(password)) {
			showToast("密码不能为空");
		} else if (!SomeUtils.judgeStringNotEmpty(passwordagain)) {
			showToast("请再次输入您的密码");
		} else if (!password.equals(passwordagain)) {
			showToast("密码不一致，请重新输入");
			// Only the repeat field is cleared; the first password stays as typed.
			et_passwordagain.setText("");
		} else if (!SomeUtils.judgeStringNotEmpty(invitcode)) {
			showToast("邀请码不能为空");
		} else if (!isagree) {
			showToast("请选择同意协议");
		} else {
			allokcode = true;
		}
		return allokcode;
	}
}
