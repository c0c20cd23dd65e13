/*
 * Shows recommended shops in a staggered grid. doBusiness issues one GET with no parameters to the
 * recommended-shop endpoint. When code is 1, the callback reads result.recommendShopsList, and
 * setcrowdlist turns each entry into a StoreEntity. getlistHandler then binds a new
 * RecommendStoreGridAdapter over slist. A null response shows the network-error string, any other
 * code shows a no-data toast, and a JSON failure is only printed.
 */
package com.weltelor.activity.home.goods;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.weltelor.activity.start.BaseActivity;
import com.weltelor.adapter.RecommendStoreGridAdapter;
import com.weltelor.db.HandleApi;
import com.weltelor.db.HandleJson;
import com.weltelor.entity.bean.StoreEntity;
import com.weltelor.ui.staggeredgv.StaggeredGridView;
import com.weltelor.utils.HttpUrls;
import com.ralsania.yunjs.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendStoreActivitys extends BaseActivity {

	private RelativeLayout btn_back;
	private TextView tv_title;
	private StaggeredGridView gv_storelist;

	private RequestQueue mRequestQueue;

	private ArrayList<StoreEntity> slist = new ArrayList<StoreEntity>();
	private final static int GET_LIST_SUCCESS = 101;
	private RecommendStoreGridAdapter storeadapter;

	@Override
	public void widgetClick(View v) {
		// The back button is the only view given this listener here, so any click closes the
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
		return R.layout.act_home_goods_recommendstore;
	}

	@Override
	public void initView(View view) {
		mRequestQueue = getRequestQueue();

		btn_back = (RelativeLayout) findViewById(R.id.acthead_bact_btn);
		tv_title = (TextView) findViewById(R.id.acthead_title_tv);
		gv_storelist = (StaggeredGridView) findViewById(R.id.home_recommendstore_storelist_gv);

	}

	@Override
	public void setListener() {
		tv_title.setText("推荐店铺");
		btn_back.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		getstoreList();

	}

	private void getstoreList() {

		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {
			@Override
			public void Handle(JSONObject response) {
				if (response != null) {
					try {
						// A missing "code", "result" or "recommendShopsList" key throws before
						// getlistHandler is sent, so the grid is never bound.
						if (response.getInt("code") == 1) {
							JSONObject result = response
									.getJSONObject("result");
							System.out.println("recommendstore result==="
									+ result.toString());
							JSONArray recommendShopsList = result
									.getJSONArray("recommendShopsList");
							setcrowdlist(recommendShopsList);
							getlistHandler
									.sendEmptyMessage(GET_LIST_SUCCESS);

						} else {
							showToast("无数据");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					showToast(RecommendStoreActivitys.this.getResources()
							.getText(R.string.neterror) + "");
				}
			}
		});

		String url = HttpUrls.getTestUrl(this) + "scoremall/app/recommendShopList.html";
		String Param = "";
		handleApi.GetJSon(url, Param, TAG);

	}

	/**
	 * The switch runs directly inside sendEmptyMessage on the caller's thread. Returning false
	 * means the message is not queued.
	 */
	Handler getlistHandler = new Handler() {
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			switch (msg.what) {
			case GET_LIST_SUCCESS:
				// Rebuilt each time because setcrowdlist assigns a new slist object.
				storeadapter = new RecommendStoreGridAdapter(RecommendStoreActivitys.this, slist);
				storeadapter.notifyDataSetChanged();
				gv_storelist.setAdapter(storeadapter);
				break;
			default:
				break;
			}
			return false;
		}
	};

	private void setcrowdlist(JSONArray goodsjsonList) {
		// Every entry must have phone, qq, shopName and shop_logo. The first entry missing one
		// ends the loop, keeping the shops parsed before it: a bad entry at index 1 leaves one
		// shop.
		slist = new ArrayList<StoreEntity>();
		try {
			for (int i = 0; i < goodsjsonList.length(); i++) {
				JSONObject object = (JSONObject) goodsjsonList.get(i);
				String phone = object.getString("phone");
				String qq = object.getString("qq");
				String shopName = object.getString("shopName");
				String shop_logo = object.getString("shop_logo");
				StoreEntity citem = new StoreEntity();
				citem.setPhone(phone);
				citem.setQq(qq);
				citem.setShopName(shopName);
				citem.setShop_logo(shop_logo);
				slist.add(citem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
