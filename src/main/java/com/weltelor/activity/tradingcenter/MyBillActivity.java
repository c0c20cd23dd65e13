/*
 * Shows the signed-in user's credit bill as a list. doBusiness binds an adapter over the shared
 * billlist, then getMybillList requests the bill records for the stored login code. The response
 * callback turns each record into a MyBillEntity, appends it to billlist, and signals
 * mybillHandler, which attaches a fresh adapter so the rows appear. A progress dialog covers the
 * request and is closed at the end of the callback.
 */
package com.weltelor.activity.tradingcenter;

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
import com.weltelor.adapter.MybillAdapter;
import com.weltelor.db.HandleApi;
import com.weltelor.db.HandleJson;
import com.weltelor.db.Sharedata;
import com.weltelor.entity.bean.MyBillEntity;
import com.weltelor.utils.HttpUrls;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBillActivity extends BaseActivity {
	private RelativeLayout btn_back;
	private TextView tv_title;
	private RequestQueue mRequestQueue;
	/**
	 * Both adapters read this same list object; the response callback only appends to it, so rows
	 * from a second fetch would add to the earlier ones.
	 */
	private List<MyBillEntity> billlist = new ArrayList<MyBillEntity>();
	private MybillAdapter mybillAdapter;
	private ListView lv_mybill;
	/**
	 * Each loop pass assigns a new object here before adding it, so list rows never share one
	 * instance.
	 */
	private MyBillEntity entity;

	@Override
	public void widgetClick(View v) {
		// setListener registers only btn_back with this listener, so any click here closes the
		// screen.
		finish();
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
		return R.layout.act_tradingcenter_mybill;
	}

	@Override
	public void initView(View view) {
		mRequestQueue = getRequestQueue();
		btn_back = (RelativeLayout) findViewById(R.id.acthead_bact_btn);
		tv_title = (TextView) findViewById(R.id.acthead_title_tv);
		// 显示标题
		tv_title.setText("我的信用账单");
		lv_mybill = (ListView) findViewById(R.id.tradingcenter_mybill_list_lv);// 账单
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		// 将数据设置到listview中
		lv_mybill.setAdapter(new MybillAdapter(this, billlist));
		// 获取我的帐单方法
		getMybillList();
	}

	/**
	 * Because sendMessageAtTime is overridden, the switch runs on the thread that calls
	 * sendEmptyMessage, here the response callback. Returning false reports the message as not
	 * queued, so handleMessage is never reached.
	 */
	Handler mybillHandler = new Handler() {
		// 在发送时直接处理消息,不进入消息队列
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			switch (msg.what) {
			case 0:
				// A new adapter over the filled billlist replaces the one set in doBusiness, so
				// the ListView redraws with the appended rows.
				mybillAdapter = new MybillAdapter(MyBillActivity.this, billlist);
				lv_mybill.setAdapter(mybillAdapter);
				break;
			}
			return false;
		}
	};

	/**
	 * 获取我的账单方法
	 */
	private void getMybillList() {
		SomeUtils.showProgressDialog(this, "正在获取数据...", false);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {
				// A null response counts as a network failure and shows the neterror string
				// instead of being parsed.
				if (response != null) {
					System.out.println("获取我的账单response==" + response.toString());
					try {
						int code = response.getInt("code");
						// Only code 1 is parsed. Any other code shows the server's msg when it is
						// non-empty and leaves the list unchanged.
						if (code == 1) {
							JSONArray result = response.getJSONArray("result");
							for (int i = 0; i < result.length(); i++) {
								JSONObject object = result.getJSONObject(i);
								String add_score = object
										.getString("add_score");// 金额
								String used_score = object
										.getString("used_score");// 剩余
								String create_time = object
										.getString("create_time");// 时间
								String remark = object.getString("remark");// 备注

								entity = new MyBillEntity();

								entity.setChange(add_score);
								entity.setRemaining(used_score);
								// create_time must hold a date and a time separated by a space. "A
								// B" gives date A and time B. With no space, arrays[1] throws
								// ArrayIndexOutOfBoundsException, which the JSONException catch
								// does not handle.
								String[] arrays = create_time.split(" ");
								entity.setData(arrays[0]);
								entity.setTime(arrays[1]);
								entity.setRemarks(remark);

								billlist.add(entity);
							}
							// This is reached only after the whole array parses. A JSONException
							// part-way skips it, though rows added before the failure stay in
							// billlist.
							mybillHandler.sendEmptyMessage(0);
						} else {
							String msg = response.getString("msg");
							if (SomeUtils.judgeStringNotEmpty(msg)) {
								showToast(msg);
							}
						}
					} catch (JSONException e) {
						// Parse errors are only printed, so execution still reaches
						// closeProgressDialog.
						e.printStackTrace();
					}

				} else {
					showToast("" + getResources().getText(R.string.neterror));
				}
				SomeUtils.closeProgressDialog();
			}
		});
		String url = HttpUrls.getTestUrl(this)
				+ "app/tcuserPersonalData/appMycreditnformation.html";
		// The user id comes from shared data stored under loginCode and is sent as the single
		// query parameter userId.
		String userId = Sharedata.getSharedata(this, "loginCode");
		String Param = "?userId=" + userId;
		handleApi.GetJSon(url, Param, TAG);
	}

}
