/*
 * Shows the user's invite code, invite link and the users they invited, with buttons that copy the
 * code or link to the clipboard. doBusiness calls getInviteUsersList, which shows a progress
 * dialog and requests the invite endpoint with the stored loginCode as userId. Its HandleJson
 * callback fills invitecode, link and uselist, then sends message 0 to inviteUsersHandler. That
 * handler writes the code and link to the views and binds a fresh adapter over uselist.
 */
package com.weltelor.activity.myaccount;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.weltelor.activity.start.BaseActivity;
import com.weltelor.adapter.InviteUsersAdpter;
import com.weltelor.db.HandleApi;
import com.weltelor.db.HandleJson;
import com.weltelor.db.Sharedata;
import com.weltelor.entity.bean.InviteUserEntity;
import com.weltelor.utils.HttpUrls;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteUsersActivity extends BaseActivity{
	private RelativeLayout btn_back;
	private TextView tv_title,tv_code,btn_copycode,btn_copylink,tv_link;
	private InviteUsersAdpter inviteUsersAdpter;
	private RequestQueue mRequestQueue;
	private InviteUserEntity entity;
	private ListView lv_userslist;
	private String invitecode="";
	private String link="";
	/**
	 * Only ever appended to and never cleared, so each successful fetch adds its entries to any
	 * already present.
	 */
	private List<InviteUserEntity> uselist = new ArrayList<InviteUserEntity>();
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.acthead_bact_btn:
			finish();
			break;
		case R.id.myaccount_inviteusers_copyinvitecode_btn:
			// Copies the text currently shown in the view, not the value from the response, and
			// overwrites invitecode with it.
			invitecode = tv_code.getText().toString().trim();
			((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("invitecode", invitecode));
			break;
		case R.id.myaccount_inviteusers_copylink_btn:
			link = tv_link.getText().toString().trim();
			((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", link));
			break;
		default:
			break;
		}
	}
	/**
	 * Runs its work in sendMessageAtTime, so it executes during sendEmptyMessage itself. Returning
	 * false leaves the message unqueued.
	 */
	Handler inviteUsersHandler = new Handler(){
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			switch (msg.what) {
				case 0:
					// The link is shown only when a code exists; otherwise a "no code" toast
					// appears and both views keep their current text.
					if(SomeUtils.judgeStringNotEmpty(invitecode)){
						tv_code.setText(invitecode);
						tv_link.setText(link);
					}else{
						showToast("您无邀请码");
					}
					// A new adapter is built over the shared uselist each time, even when the list
					// is empty.
					inviteUsersAdpter = new InviteUsersAdpter(InviteUsersActivity.this, uselist);
					inviteUsersAdpter.notifyDataSetChanged();
					lv_userslist.setAdapter(inviteUsersAdpter);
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
		return R.layout.act_myaccount_inviteusers;
	}

	@Override
	public void initView(View view) {
		mRequestQueue=getRequestQueue();
		btn_back = (RelativeLayout) findViewById(R.id.acthead_bact_btn);
		tv_title = (TextView) findViewById(R.id.acthead_title_tv);
		tv_title.setText("我的邀请用户");
		tv_code = (TextView) findViewById(R.id.myaccount_inviteusers_invitecode_tv);
		btn_copycode = (TextView) findViewById(R.id.myaccount_inviteusers_copyinvitecode_btn);
		btn_copylink = (TextView) findViewById(R.id.myaccount_inviteusers_copylink_btn);
		tv_link = (TextView) findViewById(R.id.myaccount_inviteusers_link_tv);
		lv_userslist = (ListView) findViewById(R.id.myaccount_inviteusers_invitelist_lv);
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		btn_copycode.setOnClickListener(this);
		btn_copylink.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		getInviteUsersList();
	}
	private void getInviteUsersList(){
		SomeUtils.showProgressDialog(this,"正在获取数据...",false);
		HandleApi handleApi=new HandleApi(mRequestQueue, new HandleJson() {   
			@Override
			public void Handle(JSONObject response)  {
				if(response!=null){
					System.out.println("我的邀请--"+response.toString());
					try {
						// Only code 1 counts as success. Any other code shows a toast but still
						// falls through to message 0, so the empty list is bound and the "no code"
						// toast also appears.
						if(response.getInt("code")==1){
							JSONObject result = response.getJSONObject("result");
							JSONArray userList = result.getJSONArray("userList");
							invitecode = result.getString("spreadCode");
							link = result.getString("InviteLink");
							for(int i=0;i<userList.length();i++){
								JSONObject object = userList.getJSONObject(i);
								String loginName = object.getString("loginName");
								String registerTime = object.getString("registerTime");
								entity = new InviteUserEntity();
								entity.setAccount(loginName);
								entity.setTime(registerTime);
								uselist.add(entity);
							}
						}else{
							showToast("无数据");
						}
						inviteUsersHandler.sendEmptyMessage(0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
				  showToast(getResources().getText(R.string.neterror)+"");
				}
				 // Runs on every path through the callback, so the dialog opened at the start is
				 // always dismissed once a response or null arrives.
				 SomeUtils.closeProgressDialog();
			}
		});
		String url = HttpUrls.getTestUrl(this)+"app/tcuserPersonalData/appMyspreadCode.html";
		String userId = Sharedata.getSharedata(this, "loginCode");
		// The query string is passed to GetJSon separately from the base URL and carries only
		// userId.
		String Param = "?userId="+userId;
		handleApi.GetJSon(url, Param, TAG);
	}
}
