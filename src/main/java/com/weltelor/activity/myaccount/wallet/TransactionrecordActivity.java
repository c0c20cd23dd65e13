/*
 * Shows the user's transaction history in a pull-to-refresh XListView, fetched page by page. Pull
 * and load-more gestures start a LoadDatasTask, whose background step either resets state and
 * requests page 1 (refreashData) or requests currentPage + 1 (loadMoreData). getTList sends the
 * request, setOnePagelist parses the reply into onepagelist, and getlistHandler merges that page
 * into showlist or the adapter. Two flags carry state from request to response: isrefereash
 * chooses replace or append, and isLoadingDataFromNetWork lets load-more run only after a page has
 * arrived.
 */
package com.weltelor.activity.myaccount.wallet;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.weltelor.activity.start.BaseActivity;
import com.weltelor.adapter.TrasactionrecordAdapter;
import com.weltelor.db.HandleApi;
import com.weltelor.db.HandleJson;
import com.weltelor.db.Sharedata;
import com.weltelor.entity.TransactionrecordEntity;
import com.weltelor.utils.HttpUrls;
import com.weltelor.utils.SomeUtils;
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

public class TransactionrecordActivity extends BaseActivity implements
		IXListViewRefreshListener, IXListViewLoadMore {
	private RequestQueue mRequestQueue;

	private RelativeLayout btn_back;
	private TextView tv_title;

	private TrasactionrecordAdapter tAdapter;

	/**
	 * Passed to AppUtil's refresh-time getter and setter to identify this list.
	 */
	private int TYPE_Transactionrecord = 2 + 197; // 交易记录
	/**
	 * showlist holds every row shown. onepagelist holds only the latest parsed page and is
	 * replaced on each response.
	 */
	private ArrayList<TransactionrecordEntity> showlist = new ArrayList<TransactionrecordEntity>();
	private ArrayList<TransactionrecordEntity> onepagelist = new ArrayList<TransactionrecordEntity>();
	private XListView lv_goodslist;
	private boolean isFirstIn = true;
	private int currentPage = 1;
	private boolean isrefereash = true;

	/**
	 * Starts false, so load-more does nothing until the first page has been received.
	 */
	private boolean isLoadingDataFromNetWork;
	private static final int GET_LIST_SUCCESS = 101;

	// 下拉刷新、 加载更多 主要标识
	private static final int LOAD_MORE = 0x0110;
	private static final int LOAD_REFREASH = 0x0111;
	private static final int TIP_ERROR_NO_NETWORK = 0x0112;
	private static final int TIP_ERROR_SERVER = 0x0113;

	@Override
	public void initParms(Bundle parms) {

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
		tv_title.setText("交易记录");
		btn_back.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		tAdapter = new TrasactionrecordAdapter(this, showlist);
		lv_goodslist.setAdapter(tAdapter);
		lv_goodslist.setPullRefreshEnable(this);
		lv_goodslist.setPullLoadEnable(this);
		lv_goodslist.setRefreshTime(AppUtil.getRefreashTime(this,
				TYPE_Transactionrecord));
		// The first doBusiness call starts a refresh, which loads page 1; isFirstIn then stays
		// false for the life of the activity.
		if (isFirstIn) {
			lv_goodslist.startRefresh();
			isFirstIn = false;
		} else {
			lv_goodslist.NotRefreshAtBegin();
		}
	}

	@Override
	public void widgetClick(View v) {
		// Only the back button is registered with this listener, so any click here closes the
		// screen.
		finish();
	}

	@Override
	public void onLoadMore() {
		new LoadDatasTask().execute(new Integer[] { LOAD_MORE });
	}

	@Override
	public void onRefresh() {
		new LoadDatasTask().execute(new Integer[] { LOAD_REFREASH });
	}

	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// Load-more leaves status at -1, so onPostExecute only stops the list's indicators.
			int status = -1;
			switch (params[0]) {
			case LOAD_MORE:
				loadMoreData();
				break;
			case LOAD_REFREASH:
				status = refreashData();
				break;
			}
			return status;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Only the no-network case is reported; TIP_ERROR_SERVER falls to default. Without a
			// network, refreashData did not replace showlist, so this redisplays the existing
			// rows.
			switch (result) {
			case TIP_ERROR_NO_NETWORK:
				showToast("没有网络连接！");
				tAdapter.setDatas(showlist);
				tAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			// Re-reads the stored time, which the handler updates only after a successful refresh.
			lv_goodslist.setRefreshTime(AppUtil.getRefreashTime(
					TransactionrecordActivity.this, TYPE_Transactionrecord));
			lv_goodslist.stopRefresh();
			lv_goodslist.stopLoadMore();
		}
	}

	public Integer refreashData() {
		int status = -1;
		// The network check comes first. Without a connection, status becomes TIP_ERROR_NO_NETWORK
		// and load-more stays disabled until a later page succeeds.
		if (NetUtil.checkNet(this)) {
			try {
				isrefereash = true;
				currentPage = 1;
				// A new empty list replaces showlist. The adapter keeps the old rows until the
				// handler calls setDatas with the refilled list.
				showlist = new ArrayList<TransactionrecordEntity>();
				getTList(1);
			} catch (Exception e) {
				e.printStackTrace();
				isLoadingDataFromNetWork = false;
				status = TIP_ERROR_SERVER;
			}
		} else {
			isLoadingDataFromNetWork = false;
			status = TIP_ERROR_NO_NETWORK;
		}
		return status;
	}

	public void loadMoreData() {
		// Example: after a refresh succeeds, currentPage is 1, so this requests page 2. Success
		// raises currentPage to 2. A failure leaves it at 1, so the next attempt asks for page 2
		// again.
		if (isLoadingDataFromNetWork) {
			try {
				isrefereash = false;
				// The page counter goes up only when the next page arrives.
				getTList(currentPage + 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * As in the wallet screen, the override runs inline in the calling thread and returns false,
	 * so the message is never queued.
	 */
	Handler getlistHandler = new Handler() {
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			switch (msg.what) {
			case GET_LIST_SUCCESS:
				// On refresh, the page fills the fresh showlist, which is handed to the adapter,
				// and the refresh time is recorded. On load-more, the page is appended through the
				// adapter and currentPage advances.
				if (isrefereash == true) {
					showlist.addAll(onepagelist);
					tAdapter.setDatas(showlist);
					tAdapter.notifyDataSetChanged();
					isLoadingDataFromNetWork = true;
					AppUtil.setRefreashTime(TransactionrecordActivity.this,
							TYPE_Transactionrecord);
				} else {
					currentPage++;
					tAdapter.addAll(onepagelist);
					tAdapter.notifyDataSetChanged();
					isLoadingDataFromNetWork = true;
				}
				break;
			default:
				break;
			}
			return false;
		}
	};

	/******************** 交易记录列表 **********************************/
	private void getTList(final int currentPage) {
		HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {
			@Override
			public void Handle(JSONObject response) {
				if (response != null) {
					Log.i("transaction response==", response.toString());
					try {
						// Only code 200 signals the handler. Any other code shows a non-empty msg
						// and leaves the flags and page counter unchanged.
						if (response.getInt("code") == 200) {
							JSONObject result = response.getJSONObject("result");
							JSONArray appMoneylist = result.getJSONArray("appMoneylist");
							setOnePagelist(appMoneylist);
							getlistHandler.sendEmptyMessage(GET_LIST_SUCCESS);
						} else {
							String msg = response.getString("msg");
							if (SomeUtils.judgeStringNotEmpty(msg)) {
								showToast(msg);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					showToast(""
							+ TransactionrecordActivity.this.getResources()
									.getText(R.string.neterror));
				}
			}
		});
		String url = HttpUrls.getTestUrl(this) + "app/userInfo/accountInfo.html";
		String userId = Sharedata.getSharedata(this, "loginCode");
		// The parameter shadows the field currentPage, so the page sent as current_page is
		// whatever the caller passed, next to the stored loginCode as userId.
		String Param = "?userId="+userId+"&current_page=" + currentPage;
		handleApi.GetJSon(url, Param, TAG);
	}

	private void setOnePagelist(JSONArray appMoneylist) {
		// A fresh list is built per response. An empty appMoneylist gives an empty page that still
		// counts as success. If an entry lacks a key, entries parsed before it are kept and the
		// rest are dropped.
		onepagelist = new ArrayList<TransactionrecordEntity>();
		try {
			for (int i = 0; i < appMoneylist.length(); i++) {
				JSONObject object = (JSONObject) appMoneylist.get(i);
				String remark = object.getString("remark");
				String getFee = object.getString("getFee");
				String createTime = object.getString("createTime");
				String moneyInOut = object.getString("moneyInOut");
				TransactionrecordEntity entity = new TransactionrecordEntity();
				entity.setRemark(remark);
				entity.setGetFee(getFee);
				entity.setCreateTime(createTime);
				entity.setMoneyInOut(moneyInOut);
				onepagelist.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
