/*
 * Shows the account security screen, with six rows for password, real-name verification, phone,
 * email, security question and bank card. Each row's icon and label reflect flags cached in
 * Sharedata, and clicking a row opens its setup screen. doBusiness reads the flags into string
 * fields, and onResume re-reads most of them, so a row changed in a child screen updates on
 * return. widgetClick then uses those field values to decide whether a row opens anything. A
 * separate request method fetches data for the logged-in user and signals a Handler when the reply
 * carries a code.
 */
package com.weltelor.activity.myaccount;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.weltelor.activity.myaccount.securitycenter.BindingBankcardActivity;
import com.weltelor.activity.myaccount.securitycenter.BindingEmailActivity;
import com.weltelor.activity.myaccount.securitycenter.ChangePasswordActivity;
import com.weltelor.activity.myaccount.securitycenter.NameVerifiedActivity;
import com.weltelor.activity.myaccount.securitycenter.OldSafeQuestionActivity;
import com.weltelor.activity.myaccount.securitycenter.SafeQuestionActivity;
import com.weltelor.activity.start.BaseActivity;
import com.weltelor.db.HandleApi;
import com.weltelor.db.HandleJson;
import com.weltelor.db.Sharedata;
import com.weltelor.utils.HttpUrls;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityCenterActivity extends BaseActivity {
    private RelativeLayout btn_back;// 返回键
    private TextView tv_title;// 标题

    private RelativeLayout btn_password, btn_verified, btn_phone, btn_email,btn_safety,btn_bankcard;
    private ImageView img_password, img_verified, img_phone, img_email,img_safety,img_bankcard;
    private TextView tv_verified, tv_phone, tv_email,tv_safety,tv_bankcard;

    private RequestQueue mRequestQueue;
    /**
     * Cached Sharedata flags: for bindIdNo, bindMobile, bindEmail and isBindCard, "1" means bound
     * and "0" unbound, while q1 counts as set when non-empty. The empty defaults only last until
     * doBusiness overwrites them.
     */
    String bindIdNo="",bindMobile="",bindEmail="",q1="",isBindCard="";



    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.act_myaccount_securitycenter;
    }

    @Override
    public void initView(View view) {
        // The queue comes from the base class, and getSecurityStateList hands it to HandleApi for
        // its request.
        this.mRequestQueue = this.getRequestQueue();
        btn_back = (RelativeLayout) findViewById(R.id.acthead_bact_btn);
        tv_title = (TextView) findViewById(R.id.acthead_title_tv);
        tv_title.setText("安全中心");

        btn_password = (RelativeLayout) findViewById(R.id.myaccount_securitycenter_password_btn);
        btn_verified = (RelativeLayout) findViewById(R.id.myaccount_securitycenter_verified_btn);
        btn_phone = (RelativeLayout) findViewById(R.id.myaccount_securitycenter_phone_btn);
        btn_email = (RelativeLayout) findViewById(R.id.myaccount_securitycenter_email_btn);
        btn_safety = (RelativeLayout) findViewById(R.id.myaccount_securitycenter_safety_btn);
        btn_bankcard = (RelativeLayout) findViewById(R.id.myaccount_securitycenter_bankcard_btn);

        img_password = (ImageView) findViewById(R.id.myaccount_securitycenter_password_img);
        img_verified = (ImageView) findViewById(R.id.myaccount_securitycenter_verified_img);
        img_phone = (ImageView) findViewById(R.id.myaccount_securitycenter_phone_img);
        img_email = (ImageView) findViewById(R.id.myaccount_securitycenter_email_img);
        img_safety = (ImageView) findViewById(R.id.myaccount_securitycenter_safety_img);
        img_bankcard = (ImageView) findViewById(R.id.myaccount_securitycenter_bankcard_img);

        tv_verified = (TextView) findViewById(R.id.myaccount_securitycenter_verified_tv);
        tv_phone = (TextView) findViewById(R.id.myaccount_securitycenter_phone_tv);
        tv_email = (TextView) findViewById(R.id.myaccount_securitycenter_email_tv);
        tv_safety = (TextView) findViewById(R.id.myaccount_securitycenter_safety_tv);
        tv_bankcard = (TextView) findViewById(R.id.myaccount_securitycenter_bankcard_tv);
    }


    @Override
    public void setListener() {
        btn_back.setOnClickListener(this);

        btn_password.setOnClickListener(this);
        btn_verified.setOnClickListener(this);
        btn_phone.setOnClickListener(this);
        btn_email.setOnClickListener(this);
        btn_safety.setOnClickListener(this);
        btn_bankcard.setOnClickListener(this);
    }


    @Override
    public void doBusiness(Context mContext) {
        // Rows only ever switch to their bound icon and text. A flag other than "1" leaves the
        // layout's default look, so nothing here reverts a row that was already shown as bound.
        bindIdNo=Sharedata.getSharedata(this,"bindIdNo");
        bindMobile=Sharedata.getSharedata(this,"bindMobile");
        bindEmail=Sharedata.getSharedata(this,"bindEmail");
        q1=Sharedata.getSharedata(this,"q1");
        isBindCard=Sharedata.getSharedata(this,"isBindCard");

        if(bindIdNo.equals("1")){
            img_verified.setBackgroundResource(R.drawable.securitycenter_verified_p);
            tv_verified.setText("已绑定");
        }
        if(bindMobile.equals("1")){
            img_phone.setBackgroundResource(R.drawable.securitycenter_phone_p);
            tv_phone.setText("已绑定");
        }
        if(bindEmail.equals("1")){
            img_email.setBackgroundResource(R.drawable.securitycenter_email_p);
            tv_email.setText("已绑定");
        }
        if(isBindCard.equals("1")){
            img_bankcard.setBackgroundResource(R.drawable.securitycenter_bankcard_p);
            tv_bankcard.setText("已绑定");
        }
        // Only the label is set here, "修改" (change) when a question exists and "设置" (set)
        // otherwise; the safety icon is switched only in onResume.
        if(SomeUtils.judgeStringNotEmpty(q1)){
            tv_safety.setText("修改");
        }else{
            tv_safety.setText("设置");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // bindIdNo, q1, isBindCard and bindEmail are re-read here, but bindMobile is not. Updating
        // the fields also changes what widgetClick decides on the next click.
        bindIdNo=Sharedata.getSharedata(this,"bindIdNo");
        if(bindIdNo.equals("1")){
            img_verified.setBackgroundResource(R.drawable.securitycenter_verified_p);
            tv_verified.setText("已绑定");
        }
        q1=Sharedata.getSharedata(this,"q1");
        if(SomeUtils.judgeStringNotEmpty(q1)){
            tv_safety.setText("修改");
            img_safety.setBackgroundResource(R.drawable.securitycenter_safety_p);
        }else{
            tv_safety.setText("设置");
        }
        isBindCard=Sharedata.getSharedata(this,"isBindCard");
        if(isBindCard.equals("1")){
            tv_bankcard.setText("已绑定");
            img_bankcard.setBackgroundResource(R.drawable.securitycenter_bankcard_p);
        }
        // Resets the password icon to its normal state. widgetClick switches it to the pressed
        // state just before opening ChangePasswordActivity, so the highlight is cleared again when
        // this screen resumes.
        img_password.setBackgroundResource(R.drawable.securitycenter_password_n);

        bindEmail=Sharedata.getSharedata(this,"bindEmail");
        if(bindEmail.equals("1")){
            img_email.setBackgroundResource(R.drawable.securitycenter_email_p);
            tv_email.setText("已绑定");
        }
    }

    @Override
    public void widgetClick(View v) {
        // Each decision uses the field values from the last doBusiness or onResume, not a fresh
        // Sharedata read.
        switch (v.getId()) {
            case R.id.acthead_bact_btn:// 返回
                finish();
                break;
            case R.id.myaccount_securitycenter_password_btn:// 修改密码
                img_password.setBackgroundResource(R.drawable.securitycenter_password_p);
                Class<ChangePasswordActivity> classchangepassword = ChangePasswordActivity.class;
                Bundle bundlepassword = new Bundle();
                startActivity(classchangepassword, bundlepassword);
                break;
            case R.id.myaccount_securitycenter_verified_btn:// 实名认证
                // Verification opens only when the flag is exactly "0"; "1" or any other value
                // makes the click do nothing.
                if(bindIdNo.equals("0")){
                    Class<NameVerifiedActivity> classverified = NameVerifiedActivity.class;
                    Bundle bundleverified = new Bundle();
                    startActivity(classverified, bundleverified);
                }
                break;
            case R.id.myaccount_securitycenter_phone_btn:// 手机绑定
                if(bindMobile.equals("0")){
                }
                break;
            case R.id.myaccount_securitycenter_email_btn:// 邮箱绑定
                if(bindEmail.equals("0")){
                    Class<BindingEmailActivity> classemail = BindingEmailActivity.class;
                    Bundle bundleemail = new Bundle();
                    startActivity(classemail, bundleemail);
                }
                break;
            case R.id.myaccount_securitycenter_safety_btn:// 安全问题设置
                Bundle bundlesafetyquestion = new Bundle();
                // A non-empty q1 opens OldSafeQuestionActivity with an empty bundle. Otherwise
                // SafeQuestionActivity is opened with ismodify set to false.
                if(SomeUtils.judgeStringNotEmpty(q1)){
                    startActivity(OldSafeQuestionActivity.class,bundlesafetyquestion);
                }else{
                    bundlesafetyquestion.putBoolean("ismodify", false);
                    startActivity(SafeQuestionActivity.class,bundlesafetyquestion);
                }
                break;
            case R.id.myaccount_securitycenter_bankcard_btn://银行卡绑定
                // Bank card binding needs verification first: bindIdNo "0" only shows a toast. The
                // binding screen opens when bindIdNo is not "0" and isBindCard is "0". For
                // example, bindIdNo "1" with isBindCard "1" does nothing.
                if(bindIdNo.equals("0")){
                    showToast("请先实名认证");
                }else if(isBindCard.equals("0")){
                    Class<BindingBankcardActivity> classbackcard = BindingBankcardActivity.class;
                    Bundle bundlebackcard = new Bundle();
                    startActivity(classbackcard, bundlebackcard);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 安全认证进度（是否已实名认证，已手机号绑定，银行卡绑定与安全问题设置）
     */
    Handler securityHandler = new Handler(){
        // Overriding sendMessageAtTime intercepts every send path of this Handler, since
        // sendEmptyMessage reaches it through sendMessageDelayed. A what value of 1 is the one
        // getSecurityStateList sends.
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {

            switch (msg.what) {
                case 1:

                    break;

                default:
                    break;
            }
            return false;
        }

    };

    /**
     * Shows a progress dialog, then issues a GET carrying the logged-in user's id. In the
     * callback, a non-null reply with an int code sends message 1. A missing or non-int code
     * throws JSONException, which is printed, and the message is skipped. A null reply shows the
     * network-error string.
     */
    private void getSecurityStateList() {
        SomeUtils.showProgressDialog(this, "正在获取数据...", false);
        HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {
            @Override
            public void Handle(JSONObject response) {
                if (response!=null) {
                    System.out.println("=="+response.toString());
                    try {
                        response.getInt("code");
                        securityHandler.sendEmptyMessage(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(getResources().getText(R.string.neterror) + "");
                }
                // Reached after both branches, including after a caught JSONException, so the
                // dialog opened at the start of getSecurityStateList is closed.
                SomeUtils.closeProgressDialog();
            }
        });
        String url= HttpUrls.getTestUrl(this)+"app/tcuserPersonalData/buyOrderList.html";
        String userId= Sharedata.getSharedata(SecurityCenterActivity.this,"loginCode");
        // loginCode is concatenated as is, so loginCode 42 gives ?userId=42 appended to the url.
        String Param="?userId="+userId;
        handleApi.GetJSon(url, Param, TAG);

    }

}
