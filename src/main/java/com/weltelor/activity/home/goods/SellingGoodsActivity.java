/*
 * Shows one of four goods lists (new, special sale, hot or recommended) in a pull-to-refresh
 * XListView. The list is chosen by the TYPE int from the start bundle, which getDateByTYPE maps to
 * a title and an API path. A pull-down or the automatic first refresh runs LoadDatasTask, which
 * checks the network and, when online, sends the GET through getGoodsList. The response callback
 * parses goods into glist and triggers getlistHandler, which rebuilds the adapter, marks that data
 * has loaded and stores a refresh time for TYPE. Load-more acts only after such a successful load.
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
import com.weltelor.adapter.SellingGoodsAdapter;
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

/**
 * 新品推荐、特卖商品、热卖商品、推荐商品列表页
 */
public class SellingGoodsActivity extends BaseActivity implements
		IXListViewRefreshListener, IXListViewLoadMore {

	private RelativeLayout btn_back;
	private TextView tv_title;
	/**
	 * Set from the start bundle: 601, 602, 604 and 605 select a list, and any other value leaves
	 * title and apiType at their initial values. It also keys the stored refresh time.
	 */
	private int TYPE = 0;
	private RequestQueue mRequestQueue;
	private XListView lv_goodslist;
	private String title = "";
	private String apiType = "";

	private SellingGoodsAdapter gAdapter;
	private ArrayList<GoodsEntity> glist = new ArrayList<GoodsEntity>();
	private static final int GET_LIST_SUCCESS = 101;

	/**
	 * Like the sale page, this runs inside sendEmptyMessage on the sending thread. Setting
	 * isLoadingDataFromNetWork to true here is what later lets loadMoreData act.
	 */
	Handler getlistHandler = new Handler() {
		public boolean sendMessageAtTime(Message msg,
				long uptimeMillis) {
			switch (msg.what) {
			case GET_LIST_SUCCESS:
				gAdapter = new SellingGoodsAdapter(SellingGoodsActivity.this,
						glist);
				gAdapter.notifyDataSetChanged();
				lv_goodslist.setAdapter(gAdapter);
				isLoadingDataFromNetWork = true;
				// The time is saved under TYPE, so each list type keeps its own last-updated
				// label.
				AppUtil.setRefreashTime(SellingGoodsActivity.this, TYPE);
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

		if (parms != null) {
			// getInt returns 0 when the key is absent, which matches no case in getDateByTYPE.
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
		// 根据传过来的参数，获取相应的标题和接口地址
		getDateByTYPE(TYPE);

		tv_title.setText(title);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		// An adapter on the initial empty glist lets the list and its header work before data
		// arrives. Later parses replace glist, so getlistHandler installs a fresh adapter.
		gAdapter = new SellingGoodsAdapter(SellingGoodsActivity.this, glist);
		lv_goodslist.setAdapter(gAdapter);

		lv_goodslist.setPullRefreshEnable(this);
		lv_goodslist.setPullLoadEnable(this);
		lv_goodslist.setRefreshTime(AppUtil.getRefreashTime(this, TYPE));

		// isFirstIn starts true and is cleared here, so only the first doBusiness call starts the
		// automatic pull-down.
		if (isFirstIn) {
			// 首次进入查询当前页最新数据，以下语句实现手机列表自动下拉
			lv_goodslist.startRefresh();
			isFirstIn = false;
		} else {
			lv_goodslist.NotRefreshAtBegin();
		}
	}

	// 根据传过来的参数，获取相应的标题和接口地址
	private void getDateByTYPE(int typevalue) {
		switch (typevalue) {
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
		default:
			break;
		}
	}

	private static final int LOAD_MORE = 0x110;// 加载更多
	private static final int LOAD_REFREASH = 0x111;// 刷新数据
	private static final int TIP_ERROR_NO_NETWORK = 0x112;// 无网络
	private static final int TIP_ERROR_SERVER = 0x113;// 服务器错误
	/**
	 * Stays false until getlistHandler records a successful load. It is reset to false when there
	 * is no network or sending the request throws, and it gates loadMoreData.
	 */
	private boolean isLoadingDataFromNetWork;
	private int currentPage = 1;
	private boolean isFirstIn = true;

	@Override
	public void onLoadMore() {
		// 上拉加载更多
		new LoadDatasTask().execute(LOAD_MORE);

	}

	@Override
	public void onRefresh() {
		new LoadDatasTask().execute(LOAD_REFREASH);
	}

	/**
	 * 异步加载数据（加载更多和刷新）
	 */
	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// A value of -1 means no tip. Load-more never changes it, so onPostExecute shows
			// nothing for that path.
			Integer result = -1;
			switch (params[0]) {
			case LOAD_REFREASH:
				// 刷新数据
				result = refreashData();
				break;
			case LOAD_MORE:
				// 加载更多
				loadMoreData();
				break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Only the no-network case shows a tip; TIP_ERROR_SERVER and -1 fall to default. In
			// every case the header time is reloaded and both the refresh and load-more indicators
			// stop.
			switch (result) {
			case TIP_ERROR_NO_NETWORK:
				showToast("没有网络连接！");
				// 无网络时显示已有数据
				gAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}

			lv_goodslist.setRefreshTime(AppUtil.getRefreashTime(
					SellingGoodsActivity.this, TYPE));
			lv_goodslist.stopRefresh();
			lv_goodslist.stopLoadMore();
		}
	}

	/**
	 * 刷新数据
	 */
	public Integer refreashData() {

		// Called from doInBackground. It returns -1 after getGoodsList hands off the request, and
		// TIP_ERROR_SERVER if building or sending it throws.
		if (NetUtil.checkNet(SellingGoodsActivity.this)) {
			try {
				getGoodsList();
			} catch (Exception e) {
				e.printStackTrace();
				isLoadingDataFromNetWork = false;
				return TIP_ERROR_SERVER;
			}
			return -1;
		} else {
			isLoadingDataFromNetWork = false;
			return TIP_ERROR_NO_NETWORK;
		}
	}

	/**
	 * 加载更多的数据
	 * */
	public void loadMoreData() {

		// 分页加载更多数据
		if (isLoadingDataFromNetWork) {

			currentPage++;
			try {
				showToast("已到底了");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 获取商品列表
	private void getGoodsList() {
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {
			@Override
			public void Handle(JSONObject response) {
				if (response != null) {
					JSONArray goodsList;
					try {
						// Only code 1 is success; other codes show a no-data toast and a null
						// response shows the network-error text. A JSONException is only printed
						// and leaves the list as it was.
						if (response.getInt("code") == 1) {
							JSONObject result = response
									.getJSONObject("result");

							System.out.println("sellinggoods result==="
									+ result.toString());

							goodsList = result.getJSONArray("goodsList");
							// The list is filled before the handler is signalled, so the new
							// adapter gets the parsed goods.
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

		// The path chosen in getDateByTYPE is appended to the base URL; for example, TYPE 604
		// requests scoremall/app/hotSellGoodList.html.
		String url = HttpUrls.getTestUrl(this) + apiType;
		String Param = "";
		handleApi.GetJSon(url, Param, TAG);
	}

	// 解析商品列表数据
	private void setcrowdlist(JSONArray goodsjsonList) {
		// Goods parsed before a JSONException stay in glist. For example, a failure on the fifth
		// object leaves four goods.
		glist = new ArrayList<GoodsEntity>();
		JSONObject object;
		try {
			for (int i = 0; i < goodsjsonList.length(); i++) {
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
				// An empty appGoodsFileList yields an empty picture list for that goods item, not
				// null.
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
