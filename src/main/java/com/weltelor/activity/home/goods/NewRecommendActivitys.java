/*
 * Shows a staggered grid of new goods. doBusiness sends one GET with no parameters through
 * HandleApi. When the response code is 1, the callback has setcrowdlist turn result.goodsList into
 * GoodsEntity items, each with its picture list. A send to getlistHandler then binds a fresh
 * GoodsAdapter over slist. Because slist is shared, the parse has to finish before the message is
 * sent, and the callback keeps that order.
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
import com.weltelor.adapter.GoodsAdapter;
import com.weltelor.db.HandleApi;
import com.weltelor.db.HandleJson;
import com.weltelor.entity.bean.GoodsEntity;
import com.weltelor.entity.bean.GoodsPicEntity;
import com.weltelor.ui.staggeredgv.StaggeredGridView;
import com.weltelor.utils.HttpUrls;
import com.ralsania.yunjs.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRecommendActivitys extends BaseActivity {

	private RelativeLayout btn_back;
	private TextView tv_title;
	private StaggeredGridView gv_goodslist;

	private RequestQueue mRequestQueue;

	private ArrayList<GoodsEntity> slist = new ArrayList<GoodsEntity>();
	private final static int GET_LIST_SUCCESS = 101;
	private GoodsAdapter goodsadapter;
	
	@Override
	public void widgetClick(View v) {
		// In this class only the back button is given this listener, so any click here closes the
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
		// getGoodsList passes this queue to HandleApi, so it must be assigned before that request
		// is made.
		mRequestQueue = getRequestQueue();

		btn_back = (RelativeLayout) findViewById(R.id.acthead_bact_btn);
		tv_title = (TextView) findViewById(R.id.acthead_title_tv);
		gv_goodslist = (StaggeredGridView) findViewById(R.id.home_recommendstore_storelist_gv);

	}

	@Override
	public void setListener() {
		tv_title.setText("新品推荐");
		btn_back.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		getGoodsList();

	}

	private void getGoodsList() {

		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {
			@Override
			public void Handle(JSONObject response) {
				if (response != null) {
					try {
						// Only code 1 counts as success. A missing "code", "result" or "goodsList"
						// key throws JSONException, which is printed, and then no grid is bound
						// and no toast is shown.
						if (response.getInt("code") == 1) {
							JSONObject result = response
									.getJSONObject("result");
							System.out.println("newrecommends result==="
									+ result.toString());
							JSONArray goodsList = result
									.getJSONArray("goodsList");
							setcrowdlist(goodsList);
							getlistHandler
									.sendEmptyMessage(GET_LIST_SUCCESS);

						} else {
							showToast("无数据");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A null response is treated as a network failure and shows the neterror
					// string resource.
					showToast(NewRecommendActivitys.this.getResources()
							.getText(R.string.neterror) + "");
				}
			}
		});

		String url = HttpUrls.getTestUrl(this) + "scoremall/app/newGoodList.html";
		String Param = "";
		handleApi.GetJSon(url, Param, TAG);

	}

	/**
	 * Overrides sendMessageAtTime instead of handleMessage. The switch therefore runs at once, on
	 * the thread that calls sendEmptyMessage, and returning false means the message is not queued.
	 */
	Handler getlistHandler = new Handler() {
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			switch (msg.what) {
			case GET_LIST_SUCCESS:
				// A new adapter is built on each success because setcrowdlist replaces the slist
				// object instead of refilling the old one.
				goodsadapter = new GoodsAdapter(NewRecommendActivitys.this, slist);
				goodsadapter.notifyDataSetChanged();
				gv_goodslist.setAdapter(goodsadapter);
				break;
			default:
				break;
			}
			return false;
		}
	};

	private void setcrowdlist(JSONArray goodsjsonList) {
		// Each call starts a new list. A missing key stops the loop with the entries parsed so far
		// kept: a bad third entry leaves two goods.
		slist = new ArrayList<GoodsEntity>();
		try {
			for (int i = 0; i < goodsjsonList.length(); i++) {
				JSONObject object = (JSONObject) goodsjsonList.get(i);
				String goodsCurprice = object.getString("goodsCurprice");
				String goodsId = object.getString("goodsId");
				String goodsName = object.getString("goodsName");
				String goodsOrigprice = object.getString("goodsOrigprice");
				String goodsPreimg = object.getString("goodsPreimg");
				String sellCount = object.getString("sellCount");

				JSONArray appGoodsFileList = object
						.getJSONArray("appGoodsFileList");

				GoodsEntity citem = new GoodsEntity();
				citem.setGoodsCurprice(goodsCurprice);
				citem.setGoodsId(goodsId);
				citem.setGoodsName(goodsName);
				citem.setGoodsOrigprice(goodsOrigprice);
				citem.setGoodsPreimg(goodsPreimg);
				citem.setSellCount(sellCount);

				ArrayList<GoodsPicEntity> picarrayList = new ArrayList<GoodsPicEntity>();
				for (int j = 0; j < appGoodsFileList.length(); j++) {
					JSONObject picobject = appGoodsFileList.getJSONObject(j);
					String fileId = picobject.getString("fileId");
					String showType = picobject.getString("showType");
					String isFirstImg = picobject.getString("isFirstImg");
					GoodsPicEntity picEntity = new GoodsPicEntity();
					picEntity.setFileId(fileId);
					picEntity.setShowType(showType);
					picEntity.setIsFirstImg(isFirstImg);
					picarrayList.add(picEntity);
				}
				citem.setGoodsPicEntity(picarrayList);
				slist.add(citem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
