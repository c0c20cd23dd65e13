/*
 * Lists the signed-in user's return orders. getReturnGoodsList fetches them for the stored login
 * code, builds a ReturnGoodsEntity per record in returngoodslist, and then signals
 * returngoosdHandler. That handler either attaches a new ReturnGoodsAdapter (what 1) or, for
 * NEED_REFRESH, empties the list and fetches again. The handler is passed into the adapter, which
 * lets the list screen ask for its own reload through it. A progress dialog is shown while each
 * request runs.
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
import com.weltelor.adapter.ReturnGoodsAdapter;
import com.weltelor.db.HandleApi;
import com.weltelor.db.HandleJson;
import com.weltelor.db.Sharedata;
import com.weltelor.entity.bean.ReturnGoodsEntity;
import com.weltelor.utils.HttpUrls;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnGoodsActivity extends BaseActivity {
	private ReturnGoodsEntity entity;
	private ReturnGoodsAdapter returngoodsAdapter;
	/**
	 * The callback appends to this list and the adapter reads it. Only the NEED_REFRESH case
	 * empties it.
	 */
	private List<ReturnGoodsEntity> returngoodslist = new ArrayList<ReturnGoodsEntity>();
	private RelativeLayout btn_back;
	private TextView tv_title;
	private RequestQueue mRequestQueue;
	/**
	 * This is the reload message code. It is kept apart from 1, which only redisplays the current
	 * list.
	 */
	private static final int NEED_REFRESH = 0x100;
	private ListView lv_returngoods;// 退货单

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
		return R.layout.act_tradingcenter_returngoods;
	}

	@Override
	public void initView(View view) {
		mRequestQueue = getRequestQueue();
		btn_back = (RelativeLayout) findViewById(R.id.acthead_bact_btn);
		tv_title = (TextView) findViewById(R.id.acthead_title_tv);
		// 显示标题
		tv_title.setText("我的退货订单");
		lv_returngoods = (ListView) findViewById(R.id.tradingcenter_returngoods_list_lv);
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		// 获取退货单列表
		getReturnGoodsList();
	}

	/**
	 * Overriding sendMessageAtTime makes each message run immediately on the calling thread
	 * instead of being queued. The false return means handleMessage is never invoked.
	 */
	Handler returngoosdHandler = new Handler() {

		// 在发送时直接处理消息,不进入消息队列
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			switch (msg.what) {
			case 1:
				// The adapter receives this handler, so messages it sends are handled by this same
				// switch.
				returngoodsAdapter = new ReturnGoodsAdapter(
						ReturnGoodsActivity.this, returngoodslist,
						returngoosdHandler);
				returngoodsAdapter.notifyDataSetChanged();
				lv_returngoods.setAdapter(returngoodsAdapter);
				break;
			case NEED_REFRESH:
				// The list is emptied before refetching because Handle only appends. Skipping this
				// would duplicate every return order.
				returngoodslist.clear();
				getReturnGoodsList();
				break;

			}
			return false;
		}
	};

	private void getReturnGoodsList() {
		SomeUtils.showProgressDialog(this, "正在获取数据...", false);
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {

			@Override
			public void Handle(JSONObject response) {
				if (response != null) {
					System.out.println("退货订单==" + response.toString());
					try {
						int code = response.getInt("code");
						// Only code 1 adds rows. For any other code nothing is shown, but the
						// redisplay message below is still sent.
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
								// The server field is spelled reture_id, so the key must match
								// exactly or getString throws and the loop stops.
								String reture_id = object.getString("reture_id");
								// The total is the int product of the parsed price and count. For
								// example, price "5" and count "4" give total "20". The per-unit
								// price is stored as received.
								int price = SomeUtils.stringToInt(goods_price);
								int amount = SomeUtils.stringToInt(count);
								int total = price * amount;
								// 退货单
								entity = new ReturnGoodsEntity();
								entity.setProductname(goods_name);
								entity.setCurrentPrice(goods_price);
								entity.setAmount(count);
								// The shipping number is stored through setLognum, which is where
								// this entity keeps express_code.
								entity.setLognum(express_code);
								entity.setState(status);
								entity.setShopname(shop_name);
								entity.setTotalPrice(total + "");
								entity.setReture_id(reture_id);
								returngoodslist.add(entity);
							}
						}
						// This call is outside the code check, so the adapter is rebuilt whatever
						// code came back, over the current contents of returngoodslist.
						returngoosdHandler.sendEmptyMessage(1);
					} catch (JSONException e) {
						// On a parse error, earlier rows remain in the list, the redisplay message
						// is not sent, and the progress dialog is still closed.
						e.printStackTrace();
					}
				} else {
					showToast("" + getResources().getText(R.string.neterror));
				}
				SomeUtils.closeProgressDialog();
			}
		});
		String url = HttpUrls.getTestUrl(this)
				+ "app/tcuserPersonalData/buyRetureOrders.html";
		// The user id stored under loginCode becomes the userId query parameter of the request.
		String userId = Sharedata.getSharedata(this, "loginCode");
		String Param = "?userId=" + userId;
		handleApi.GetJSon(url, Param, TAG);
	}
}
