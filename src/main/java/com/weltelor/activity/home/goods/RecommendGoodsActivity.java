/*
 * Lists goods of one category, chosen by the TYPE extra, in a pull-to-refresh XListView.
 * getDateByTYPE maps TYPE to a title and an endpoint path. onRefresh runs LoadDatasTask, whose
 * background step checks the network and queues the request. The response callback parses
 * goodsList into glist and rebuilds the adapter through getlistHandler. isLoadingDataFromNetWork
 * is set by the handler after a successful load and cleared on errors, and it gates loadMoreData.
 */
package com.weltelor.activity.home.goods;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.weltelor.activity.start.BaseActivity;
import com.weltelor.adapter.RecommendGoodsAdapter;
import com.weltelor.db.HandleApi;
import com.weltelor.db.HandleJson;
import com.weltelor.entity.bean.GoodsEntity;
import com.weltelor.entity.bean.GoodsPicEntity;
import com.weltelor.utils.HttpUrls;
import com.weltelor.utils.xlistviewutil.AppUtil;
import com.weltelor.utils.xlistviewutil.NetUtil;
import com.ralsania.yunjs.R;

import java.util.ArrayList;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendGoodsActivity extends BaseActivity implements IXListViewRefreshListener,IXListViewLoadMore  {

	private boolean isLoadingDataFromNetWork;
	private RecommendGoodsAdapter gAdapter;
	private final static int GET_LIST_SUCCESS = 101;
	/**
	 * Codes passed into LoadDatasTask, and tip codes it returns. The value -1 means there is
	 * nothing to report.
	 */
	private static final int LOAD_MORE = 0x110;
	private static final int LOAD_REFREASH = 0x111;
	private static final int TIP_ERROR_NO_NETWORK = 0x112;
	private static final int TIP_ERROR_SERVER = 0x113;

	private RequestQueue mRequestQueue;
	private RelativeLayout btn_back;
	private TextView tv_title;
	private XListView lv_goodslist;

	
	/**
	 * Category code from the bundle. It is also the key under which AppUtil reads and stores the
	 * refresh time.
	 */
	private int TYPE = 0;
	private String title = "";
	private String apiType = "";
	
	private ArrayList<GoodsEntity> glist = new ArrayList<GoodsEntity>();
	/**
	 * Ensures only the first doBusiness call runs startRefresh. Later calls use NotRefreshAtBegin.
	 */
	private boolean isFirstIn = true;

	private int currentPage = 1;

	@Override
	public void widgetClick(View v) {
		finish();
	}

	@Override
	public void initParms(Bundle parms) {
		// Bundle.getInt returns 0 for a missing key, and 0 matches no case in getDateByTYPE.
		if(parms!=null){
			TYPE = parms.getInt("TYPE");
		}

	}

	@Override
	public View bindView() {
		return null;
	}

	@Override
	public int bindLayout() {
		return R.layout.act_home_goods_newrecommed;
	}

	@Override
	public void initView(View view) {

		mRequestQueue = getRequestQueue();

		btn_back = (RelativeLayout) findViewById(R.id.acthead_bact_btn);
		tv_title = (TextView) findViewById(R.id.acthead_title_tv);
		lv_goodslist = (XListView) findViewById(R.id.act_newrecommend_listv_lv);

	}

	@Override
	public void setListener() {
		// Must run before setText, because title is filled only by getDateByTYPE.
		getDateByTYPE(TYPE);
		tv_title.setText(title);
		btn_back.setOnClickListener(this);
		
	}

	@Override
	public void doBusiness(Context mContext) {
		// The adapter starts over the still-empty glist. The handler replaces it once data
		// arrives.
		gAdapter = new RecommendGoodsAdapter(this, glist);
		lv_goodslist.setAdapter(gAdapter);
		lv_goodslist.setPullRefreshEnable(this);
		lv_goodslist.setPullLoadEnable(this);
		lv_goodslist.setRefreshTime(AppUtil.getRefreashTime(this,TYPE));
		if (isFirstIn) {
			lv_goodslist.startRefresh();
			isFirstIn = false;
		} else {
			lv_goodslist.NotRefreshAtBegin();
		}
	}
	
	/**
	 * Any value other than 601, 602, 604 or 605, for example 603 or 0, leaves title and apiType
	 * empty. The request would then go to the bare base URL.
	 */
	private void getDateByTYPE(int type) {
		switch(type){
		case 601:
			title = "新品推荐";
			apiType = "scoremall/app/newGoodList.html";
			break;
		case 602:
			title = "特卖商品";
			apiType = "scoremall/app/specialSellGoodList.html";
			break;
		case 604:
			title = "热卖商品";
			apiType = "scoremall/app/hotSellGoodList.html";
			break;
		case 605:
			title = "推荐商品";
			apiType = "scoremall/app/recommendGoodList.html";
			break;
			
		
		}
		
	}

	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// Runs off the UI thread. Only the refresh path can yield a tip code; load-more always
			// returns -1.
			switch (params[0]) {
			case LOAD_REFREASH:
				return refreashData();
			case LOAD_MORE:
				loadMoreData();
				break;
			default:
				break;
			}
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the UI thread. TIP_ERROR_SERVER falls to default without a message, and both
			// refresh and load-more are stopped for every result.
			switch (result) {
			case TIP_ERROR_NO_NETWORK:
				showToast( "没有网络连接！");
				gAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			lv_goodslist.setRefreshTime(AppUtil.getRefreashTime(RecommendGoodsActivity.this,TYPE));
			lv_goodslist.stopRefresh();
			lv_goodslist.stopLoadMore();
		}
	}

	@Override
	public void onLoadMore() {
		new LoadDatasTask().execute(LOAD_MORE);
	}

	@Override
	public void onRefresh() {
		new LoadDatasTask().execute(LOAD_REFREASH);
		
	}

	public Integer refreashData() {

		if (NetUtil.checkNet(this)) {
			try {
				// getGoodsList only queues the request and returns. A normal refresh therefore
				// gives -1 before any data arrives, and only an exception while building or
				// queuing it gives TIP_ERROR_SERVER.
				getGoodsList();
			} catch (Exception e) {
				e.printStackTrace();
				isLoadingDataFromNetWork = false;
				return TIP_ERROR_SERVER;
			}
		} else {
			isLoadingDataFromNetWork = false;
			return TIP_ERROR_NO_NETWORK;
		}
		return -1;
	}

	public void loadMoreData() {

		// No data is fetched here. After a successful load, each call only increments currentPage
		// and shows the end-of-list toast; before that, it does nothing.
		if (isLoadingDataFromNetWork) {
			currentPage++;
			try {

				showToast("已到底了");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	
	private void getGoodsList() {

		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {
			@Override
			public void Handle(JSONObject response) {
				if (response != null) {
					try {
						if (response.getInt("code") == 1) {
							JSONObject result = response
									.getJSONObject("result");
							System.out.println("sellinggoods result==="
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
					showToast(RecommendGoodsActivity.this.getResources()
							.getText(R.string.neterror) + "");
				}
			}
		});

		// apiType was filled in setListener. The request carries no parameters.
		String url = HttpUrls.getTestUrl(this) + apiType;
		String Param = "";
		handleApi.GetJSon(url, Param, TAG);

	}

	/**
	 * Same sendMessageAtTime override as a plain handler would not use: the switch runs
	 * synchronously on the sending thread and returns false, so nothing is queued.
	 */
	Handler getlistHandler = new Handler() {
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			switch (msg.what) {
			case GET_LIST_SUCCESS:
				gAdapter = new RecommendGoodsAdapter(RecommendGoodsActivity.this, glist);
				gAdapter.notifyDataSetChanged();
				lv_goodslist.setAdapter(gAdapter);
				// Enables loadMoreData only after a list has actually been bound.
				isLoadingDataFromNetWork = true;
				// 记录刷新时间
				AppUtil.setRefreashTime(RecommendGoodsActivity.this,TYPE);
				break;
			default:
				break;
			}
			return false;
		}
	};

	private void setcrowdlist(JSONArray goodsjsonList) {
		// A fresh list on each call. A missing key ends the loop with the earlier goods kept: a
		// failure at index 2 keeps entries 0 and 1.
		glist = new ArrayList<GoodsEntity>();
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
				glist.add(citem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
}
