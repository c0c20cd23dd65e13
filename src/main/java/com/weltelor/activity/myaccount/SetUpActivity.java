/*
 * Settings screen that links to the invited-users list and the security center, checks for an app
 * update and logs out. Every click is routed through widgetClick. The update check sends a GET
 * through the base class's request queue and, when the server's version differs, passes its
 * download URL to UpdateManager. Logging out clears the stored loginCode before opening the login
 * screen.
 */
package com.weltelor.activity.myaccount;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.weltelor.activity.start.BaseActivity;
import com.weltelor.activity.start.LoginActivity;
import com.weltelor.db.HandleApi;
import com.weltelor.db.HandleJson;
import com.weltelor.db.MyApplication;
import com.weltelor.db.Sharedata;
import com.weltelor.db.UpdateManager;
import com.weltelor.utils.HttpUrls;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUpActivity extends BaseActivity {
    private RelativeLayout btn_back;// 返回键
    private TextView tv_title;// 标题

    private LinearLayout ll_myinviteusers, ll_securitycenter, ll_checkupdate;// 我的加盟用户、安全中心、检查更新
    private TextView btn_exit;

    private RequestQueue mRequestQueue;
    private UpdateManager updateManager;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.act_setup_layout;
    }

    @Override
    public void initView(View view) {
        this.mRequestQueue = this.getRequestQueue();
        // Built with this activity, UpdateManager supplies both the running version name and the
        // update prompt that isUpdate uses.
        this.updateManager = new UpdateManager(this);
        btn_back = (RelativeLayout) findViewById(R.id.acthead_bact_btn);
        tv_title = (TextView) findViewById(R.id.acthead_title_tv);
        tv_title.setText("设置");

        // These three rows and the exit button are looked up in the view passed to initView, while
        // the header uses the activity's own findViewById.
        ll_myinviteusers = (LinearLayout) view.findViewById(R.id.setup_myinviteusers_ll);
        ll_securitycenter = (LinearLayout) view.findViewById(R.id.setup_securitycenter_ll);
        ll_checkupdate = (LinearLayout) view.findViewById(R.id.setup_checkupdate_ll);

        btn_exit = (TextView) view.findViewById(R.id.setup_exit_btn);
    }

    @Override
    public void setListener() {
        btn_back.setOnClickListener(this);
        ll_myinviteusers.setOnClickListener(this);
        ll_securitycenter.setOnClickListener(this);
        ll_checkupdate.setOnClickListener(this);
        btn_exit.setOnClickListener(this);

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.acthead_bact_btn:// 返回
                finish();
                break;
            case R.id.setup_myinviteusers_ll:// 我的加盟用户
                Class<InviteUsersActivity> classinviteusers = InviteUsersActivity.class;
                Bundle bundleinvite = new Bundle();
                startActivity(classinviteusers, bundleinvite);
                break;

            case R.id.setup_securitycenter_ll:// 安全中心
                Class<SecurityCenterActivity> classsecurity = SecurityCenterActivity.class;
                Bundle bundlesecurity = new Bundle();
                startActivity(classsecurity, bundlesecurity);
                break;
            case R.id.setup_checkupdate_ll:// 检查更新
                isUpdate();
                break;
            case R.id.setup_exit_btn:// 退出登录
                // Clearing loginCode to an empty string is the whole logout step. finish() then
                // removes this settings screen once the login screen has been started.
                Sharedata.putSharedata(this,"loginCode","");
                Class<LoginActivity> classlogin = LoginActivity.class;
                Bundle bundlelogin = new Bundle();
                startActivity(classlogin, bundlelogin);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 检查更新并提示
     */

    public void isUpdate() {
        // Read once before the request; the callback compares against this captured value.
        final String versionName = updateManager.getVerName(this);
        HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {
            @Override
            public void Handle(JSONObject response) {
                if (response != null) {
                    // Set for any non-null reply, before code is checked, so it means an answer
                    // arrived, not that an update exists.
                    MyApplication.isUpdate = true;
                    System.out.println("获取更新版本--" + response.toString());
                    try {
                        int code = response.getInt("code");
                        if (code == 1) {
                            JSONObject result = response.getJSONObject("result");
                            String version = result.getString("version");
                            String url = result.getString("url");
                            // This is plain string inequality. A server version 1.0.1 against an
                            // app at 1.0.2 still differs and triggers the prompt, just as a newer
                            // version would.
                            if (!versionName.equals(version))// 获取到的版本与App版本不一致时
                            {
                                // This url is the download address from result, separate from the
                                // request url built below.
                                updateManager.isUpdate(url, 1);
                            }
                        } else {
                            // Other codes show the server's msg only when it is non-empty. A
                            // missing msg throws JSONException, which is only printed.
                            String msg = response.getString("msg");
                            if (SomeUtils.judgeStringNotEmpty(msg)) {
                                Toast.makeText(SetUpActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(SetUpActivity.this, SetUpActivity.this.getResources().getText(R.string.neterror) + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
        String url = HttpUrls.getTestUrl(this) + "app/version/control/andriod.html";
        String Param = "";
        // A local empty TAG is passed for this request, shadowing any TAG inherited from the base
        // class.
        String TAG = "";
        handleApi.GetJSon(url, Param, TAG);
    }


}
