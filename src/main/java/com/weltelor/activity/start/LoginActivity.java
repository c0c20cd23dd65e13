/*
 * Shows the login form over an animated background, checks that both fields are filled, and posts
 * the credentials to the login endpoint through the activity's Volley request queue. On a reply
 * with code 1, the profile fields are copied one by one into Sharedata and the main fragment
 * screen opens. Any other code shows the server's msg text. Tapping the background hides the
 * keyboard, the register link opens RegisteredActivity, and a second Back press within two seconds
 * clears the stored xhList value and ends the process.
 */
package com.weltelor.activity.start;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.weltelor.db.HandleApi;
import com.weltelor.db.HandleJson;
import com.weltelor.db.Sharedata;
import com.weltelor.fragment.base.FragmentMainActivity;
import com.weltelor.listener.MyOnFocusChangeListener;
import com.weltelor.utils.HttpUrls;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private RelativeLayout rl_layoutid; // 总体布局
	private TextView tv_usenamebottomline; // 账户输入下方线
	private EditText et_usename; // 账户输入
	private TextView tv_passwordbottomline; // 密码输入下方线
	private EditText et_password; // 密码输入
	private Button btn_login; // 登录
	private TextView tv_registered; // 注册
	private ImageView img_backimg; // 背景图片
	private Animation animation; // 动画效果

	/**
	 * Time of the last Back press that showed the exit prompt. It starts at 0, so the first press
	 * always prompts.
	 */
	private long exitTime = 0;

	/**
	 * Taken from getRequestQueue() in doBusiness and used by judgeLogin, so the login request
	 * depends on doBusiness having run first.
	 */
	private RequestQueue mRequestQueue;

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.login_login_btn:
			String useName = et_usename.getText().toString();
			String passWord = et_password.getText().toString();
			// The account is checked before the password, so when both are empty only the account
			// message appears.
			if (SomeUtils.judgeStringNotEmpty(useName)) {
				if (SomeUtils.judgeStringNotEmpty(passWord)) {
					judgeLogin(useName, passWord);
				} else {
					showToast("密码不能为空");
				}
			} else {
				showToast("账号不能为空");
			}
			break;

		// Tapping the root layout outside the fields hides the soft keyboard, using the tapped
		// view's window token.
		case R.id.start_login_layoutid:
			// 获取系统的输入法管理器
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;

		case R.id.login_registered_tv:
			startActivity(RegisteredActivity.class);
			break;

		default:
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
		return R.layout.act_start_login;
	}

	@Override
	public void initView(View view) {
		rl_layoutid = (RelativeLayout) findViewById(R.id.start_login_layoutid);
		img_backimg = (ImageView) findViewById(R.id.login_backimg_img);
		et_usename = (EditText) findViewById(R.id.login_usename_et);
		et_password = (EditText) findViewById(R.id.login_password_et);
		btn_login = (Button) findViewById(R.id.login_login_btn);
		tv_usenamebottomline = (TextView) findViewById(R.id.login_usename_bottomline);
		tv_passwordbottomline = (TextView) findViewById(R.id.login_password_bottomline);
		tv_registered = (TextView) findViewById(R.id.login_registered_tv);
	}

	@Override
	public void doBusiness(Context mContext) {
		mRequestQueue = getRequestQueue();

		SomeUtils.setEnglishInputType(et_usename);
		SomeUtils.setEnglishInputType(et_password);
		
		// setInputType replaces the field's whole input type. Because this call comes after the
		// helper, it sets the password field's final type and masks the typed characters.
		et_password.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		animation = AnimationUtils.loadAnimation(this,
				R.anim.login_backimg_animation);
		img_backimg.startAnimation(animation);

		et_usename.setOnFocusChangeListener(new MyOnFocusChangeListener());
		et_password.setOnFocusChangeListener(new MyOnFocusChangeListener());
	}

	@Override
	public void setListener() {
		rl_layoutid.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		tv_registered.setOnClickListener(this);
	}

	/**
	 * 判断登录
	 */
	private void judgeLogin(String useName, String passWord) {
		// The dialog opened here is closed at the end of Handle for every reply: success, error
		// code, null reply or JSON error.
		SomeUtils.showProgressDialog(this, "正在登陆", true);
		// 登录链接
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {
				// A null reply is treated as a network failure and shown with the neterror string.
				if (response != null) {
					System.out.println("登录==" + response.optInt("code"));

					try {
						// getInt and getString throw JSONException when a key is missing or cannot
						// be converted. The catch below only prints the error, so a malformed
						// success reply neither saves the profile nor opens the main screen.
						int code = response.getInt("code");
						if (code == 1) {
							JSONObject result = response
									.getJSONObject("result");
							JSONObject appPersonInfromation = result
									.getJSONObject("appPersonInfromation");
							String loginName = appPersonInfromation
									.getString("loginName");
							String bindMobile = appPersonInfromation
									.getString("bindMobile");
							String isCheck = appPersonInfromation
									.getString("isCheck");
							String mbileEpt = appPersonInfromation
									.getString("mbileEpt");
							String emailEpt = appPersonInfromation
									.getString("emailEpt");
							String idnoEpt = appPersonInfromation
									.getString("idnoEpt");
							// The return value is dropped, but the call still throws if the key is
							// absent, which aborts the success path like any other missing field.
							appPersonInfromation
									.getString("decryptMobile");
							String bindEmail = appPersonInfromation
									.getString("bindEmail");
							appPersonInfromation
									.getString("decryptEmail");
							String bindIdNo = appPersonInfromation
									.getString("bindIdNo");
							String realName = appPersonInfromation
									.getString("realName");
							appPersonInfromation
									.getString("decryptIdNo");
							String provincesIdName = appPersonInfromation
									.getString("provincesIdName");
							String cityIdName = appPersonInfromation
									.getString("cityIdName");
							String personalAddress = appPersonInfromation
									.getString("personalAddress");
							String remarks = appPersonInfromation
									.getString("remarks");
							String safePlan = appPersonInfromation
									.getString("safePlan");
							String myPhotoUrl = appPersonInfromation
									.getString("myPhotoUrl");
							String q1 = appPersonInfromation.getString("q1");
							String q2 = appPersonInfromation.getString("q2");
							String q3 = appPersonInfromation.getString("q3");
							String isBindCard = appPersonInfromation
									.getString("isBindCard");
							appPersonInfromation
									.getString("decryptLoginName");
							String loginCode = appPersonInfromation
									.getString("loginCode");
							
							// Each value is stored under the same key it has in the JSON. The
							// decrypt* values are read but not stored, and the main screen opens
							// only after every store has run.
							Sharedata.putSharedata(
									getApplicationContext(), "loginName",
									loginName);
							Sharedata.putSharedata(
									getApplicationContext(), "realName",
									realName);
							Sharedata.putSharedata(
									getApplicationContext(), "bindMobile",
									bindMobile);
							Sharedata.putSharedata(
									getApplicationContext(), "isCheck", isCheck);
							Sharedata.putSharedata(
									getApplicationContext(), "mbileEpt",
									mbileEpt);
							Sharedata.putSharedata(
									getApplicationContext(), "emailEpt",
									emailEpt);
							Sharedata.putSharedata(
									getApplicationContext(), "idnoEpt", idnoEpt);
							Sharedata.putSharedata(
									getApplicationContext(), "bindEmail",
									bindEmail);
							Sharedata.putSharedata(
									getApplicationContext(), "bindIdNo",
									bindIdNo);
							Sharedata.putSharedata(
									getApplicationContext(), "isBindCard",
									isBindCard);
							Sharedata.putSharedata(
									getApplicationContext(),
									"provincesIdName", provincesIdName);
							Sharedata.putSharedata(
									getApplicationContext(), "cityIdName",
									cityIdName);
							Sharedata.putSharedata(
									getApplicationContext(),
									"personalAddress", personalAddress);
							Sharedata.putSharedata(
									getApplicationContext(), "remarks", remarks);
							Sharedata.putSharedata(
									getApplicationContext(), "q1", q1);
							Sharedata.putSharedata(
									getApplicationContext(), "q2", q2);
							Sharedata.putSharedata(
									getApplicationContext(), "q3", q3);
							Sharedata.putSharedata(
									getApplicationContext(), "loginCode",
									loginCode);
							Sharedata.putSharedata(
									getApplicationContext(), "safePlan",
									safePlan);
							Sharedata.putSharedata(
									getApplicationContext(), "myPhotoUrl",
									myPhotoUrl);
							
							startActivity(FragmentMainActivity.class);
						} else {
							// A code other than 1 shows the server's msg. If msg is missing, the
							// JSONException is caught and no message appears.
							String msg = response.getString("msg");
							showToast(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					showToast(getResources().getText(R.string.neterror)
							+ "");
				}
				SomeUtils.closeProgressDialog();
			}
		});
		// 获得登录地址
		String url = HttpUrls.getTestUrl(getApplicationContext())
				+ HttpUrls.loginurl;
		System.out.println("judgeLogin url==" + url);
		// 账号和密码以表单字段发送，不放进链接
		Map<String, String> Params = new HashMap<String, String>();
		Params.put("loginName", useName);
		Params.put("loginPwd", passWord);
		// Sends a POST with the two form fields, tagged with the activity's TAG. The reply arrives
		// in the HandleJson callback above.
		handleApi.PostJosn(Request.Method.POST, url, Params, TAG);
	}

	/**
	 * 按下两次事件退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always routed to exit() and returns false without calling super; every other key
		// goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void exit() {
		// With a prompt shown at 10,000 ms, a press at 11,500 ms (1,500 ≤ 2,000) exits. A press at
		// 12,500 ms (2,500 > 2,000) prompts again and resets the time.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			showToast("再按一次将退出");
			exitTime = System.currentTimeMillis();
		} else {
			// Clears the stored xhList value before finishing. System.exit then ends the whole
			// process, not just this screen.
			Sharedata.putSharedata(LoginActivity.this,
					"xhList", "");
			finish();
			System.exit(0);
		}
	}

}
