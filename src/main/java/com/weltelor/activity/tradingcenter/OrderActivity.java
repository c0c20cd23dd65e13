/*
 * Lists the signed-in user's purchase orders. getOrderList requests them for the stored login
 * code, turns each record into an OrderEntity appended to orderlist, then signals orderHandler to
 * attach a new OrderAdapter. The same handler is handed to that adapter. A NEED_REFRESH message
 * sent through it clears orderlist and runs getOrderList again, so each refresh rebuilds the list
 * from an empty start. A progress dialog covers every request.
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
import com.weltelor.adapter.OrderAdapter;
import com.weltelor.db.HandleApi;
import com.weltelor.db.HandleJson;
import com.weltelor.db.Sharedata;
import com.weltelor.entity.bean.OrderEntity;
import com.weltelor.utils.HttpUrls;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity {
	private RelativeLayout btn_back;
	private TextView tv_title;
	private RequestQueue mRequestQueue;
	private List<OrderEntity> orderlist = new ArrayList<OrderEntity>();
	private OrderAdapter orderAdapter;
	private ListView lv_order;
	private OrderEntity entity;
	/**
	 * This is the message code for clearing and refetching. Because 0x100 differs from 1, the
	 * display code, the two switch cases never overlap.
	 */
	private static final int NEED_REFRESH = 0x100;

	@Override
	public void widgetClick(View v) {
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
		return R.layout.act_tradingcenter_order;
	}

	@Override
	public void initView(View view) {
		mRequestQueue = getRequestQueue();
		btn_back = (RelativeLayout) findViewById(R.id.acthead_bact_btn);
		tv_title = (TextView) findViewById(R.id.acthead_title_tv);
		// 显示标题
		tv_title.setText("我的订单");
		lv_order = (ListView) findViewById(R.id.tradingcenter_order_list_lv);// 订单
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		// 获取订单列表
		getOrderList();
	}

	/**
	 * Since sendMessageAtTime is overridden, the switch runs synchronously on the sender's thread.
	 * Returning false means the message is never queued and handleMessage is never used.
	 */
	Handler orderHandler = new Handler() {
		// 在发送时直接处理消息,不进入消息队列
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			switch (msg.what) {
			case 1:
				// Passing orderHandler to the adapter lets messages it sends come back to this
				// same switch.
				orderAdapter = new OrderAdapter(OrderActivity.this, orderlist,orderHandler);
				orderAdapter.notifyDataSetChanged();
				lv_order.setAdapter(orderAdapter);
				break;
			case NEED_REFRESH:
				// Clearing comes first because the response callback only appends. Without it, a
				// refresh would list every order twice.
				orderlist.clear();
				getOrderList();
				break;
			}
			return false;
		}
	};

	/**
	 * 获取订单
	 */
	private void getOrderList() {
		SomeUtils.showProgressDialog(this, "正在获取数据...", false);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {
				if (response != null) {
					System.out.println("订单==" + response.toString());
					try {
						int code = response.getInt("code");
						// Only code 1 fills the list. Other codes show no message, yet the display
						// message below is still sent.
						if (code == 1) {
							JSONArray result = response.getJSONArray("result");
							for (int i = 0; i < result.length(); i++) {
								JSONObject object = result.getJSONObject(i);
								String goods_name = object.getString("goods_name");// 名称
								String goods_price = object.getString("goods_price");// 金额
								String count = object.getString("count");// 数量
								String express_code = object.getString("express_code");// 物流单号
								String status = object.getString("status");// 状态
								String shop_name = object.getString("shop_name");// 供货商
								String order_id = object.getString("order_id");// 订单id
								// The total is integer price times count, as converted by
								// SomeUtils.stringToInt. For example, goods_price "12" and count
								// "3" give total "36".
								int price = SomeUtils.stringToInt(goods_price);
								int amount = SomeUtils.stringToInt(count);
								int total = price * amount;
								// 订单
								entity = new OrderEntity();
								entity.setProductname(goods_name);
								// The unit price keeps the server's string, while the total is the
								// computed int turned back into text.
								entity.setCurrentPrice(goods_price);
								entity.setAmount(count);
								entity.setExpress_code(express_code);
								entity.setState(status);
								entity.setShopname(shop_name);
								entity.setTotalPrice(total + "");
								entity.setOrder_id(order_id);

								orderlist.add(entity);
							}
						}
						// This sits outside the code check, so the adapter is rebuilt even when
						// the server returns another code, showing whatever orderlist already
						// holds.
						orderHandler.sendEmptyMessage(1);
					} catch (JSONException e) {
						// A malformed record ends the loop. Rows parsed before it stay in
						// orderlist, the display message is skipped, and the dialog is still
						// closed below.
						e.printStackTrace();
					}
				} else {
					showToast("" + getResources().getText(R.string.neterror));
				}
				SomeUtils.closeProgressDialog();
			}
		});

		String url = HttpUrls.getTestUrl(this)
				+ "app/tcuserPersonalData/buyOrderList.html";
		// The user id is read from shared data under loginCode and sent as the only query
		// parameter.
		String userId = Sharedata.getSharedata(this, "loginCode");
		String Param = "?userId=" + userId;
		handleApi.GetJSon(url, Param, TAG);
	}
}
