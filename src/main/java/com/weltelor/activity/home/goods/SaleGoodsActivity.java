/*
 * Fetches the special-sale goods list and shows it in a staggered grid. doBusiness sends one GET
 * through HandleApi, and the callback parses the goods array into slist with setcrowdlist. It then
 * signals getlistHandler, which builds a new SaleGoodsAdapter on slist and attaches it to the
 * grid. gv_goodslist must already be set by initView when the handler fires.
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
import com.weltelor.adapter.SaleGoodsAdapter;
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

/**
 * 特卖商品列表页
 */
public class SaleGoodsActivity extends BaseActivity {

	private RelativeLayout btn_back;
	private TextView tv_title;
	private RequestQueue mRequestQueue;

	private StaggeredGridView gv_goodslist;
	private SaleGoodsAdapter goodsadapter;
	/**
	 * Each parse replaces this field with a new list object, so an adapter built on an earlier
	 * list no longer sees the new data.
	 */
	private ArrayList<GoodsEntity> slist = new ArrayList<GoodsEntity>();
	private static final int GET_LIST_SUCCESS = 101;

	/**
	 * This overrides sendMessageAtTime rather than handleMessage, so the switch runs inside
	 * sendEmptyMessage on the sending thread. Returning false reports to the sender that nothing
	 * was queued.
	 */
	Handler getlistHandler = new Handler() {
		public boolean sendMessageAtTime(Message msg,
				long uptimeMillis) {
			switch (msg.what) {
			case GET_LIST_SUCCESS:
				// A new adapter is built each time because setcrowdlist swaps slist for a new
				// object.
				goodsadapter = new SaleGoodsAdapter(SaleGoodsActivity.this,
						slist);
				goodsadapter.notifyDataSetChanged();
				gv_goodslist.setAdapter(goodsadapter);
				break;
			}
			return false;
		}
	};

	@Override
	public void widgetClick(View v) {
		// 返回
		this.finish();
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
		gv_goodslist = (StaggeredGridView) findViewById(R.id.home_recommendstore_storelist_gv);
	}

	@Override
	public void setListener() {
		tv_title.setText("特卖商品");
		btn_back.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		getGoodsList();
	}

	// 获取商品列表
	private void getGoodsList() {
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {
			@Override
			public void Handle(JSONObject response) {
				if (response != null) {
					JSONArray goodsList;
					try {
						// Only code 1 counts as success; any other code shows a no-data toast, and
						// a null response shows the network-error text. A missing code, result or
						// goodsList key throws JSONException, which is only printed, so the grid
						// keeps its current contents.
						if (response.getInt("code") == 1) {
							JSONObject result = response
									.getJSONObject("result");
							goodsList = result.getJSONArray("goodsList");
							// Parsing finishes before the signal is sent, so the handler sees the
							// filled list.
							setcrowdlist(goodsList);

							getlistHandler.sendEmptyMessage(GET_LIST_SUCCESS);
						} else {
							showToast("无数据");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					showToast(getResources().getText(R.string.neterror) + "");
				}

			}
		});
		String url = HttpUrls.getTestUrl(this)
				+ "scoremall/app/specialSellGoodList.html";
		// No parameters are added to the request here.
		String Param = "";
		handleApi.GetJSon(url, Param, TAG);
	}

	// 解析商品列表数据
	private void setcrowdlist(JSONArray goodsjsonList) {
		// Goods added before a JSONException stay in the list. For example, if the third object
		// lacks sellCount, slist keeps two goods and the rest are skipped.
		slist = new ArrayList<GoodsEntity>();
		JSONObject object;
		try {
			for (int i = 0; i < goodsjsonList.length(); i++) {
				// Each goods object must carry all six string keys and appGoodsFileList, or the
				// whole remaining parse stops.
				object = (JSONObject) goodsjsonList.get(i);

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

				// GoodsPic
				ArrayList<GoodsPicEntity> picarrayList = new ArrayList<GoodsPicEntity>();
				// An empty appGoodsFileList gives the goods an empty picture list, not null.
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
