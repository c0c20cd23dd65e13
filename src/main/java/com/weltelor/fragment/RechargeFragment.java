/*
 * Shows recharge items in an XListView that supports pull-to-refresh and load-more. Each gesture
 * runs a LoadDatasTask. A refresh checks the network and queues a Volley GET through HandleApi,
 * tagged with TAG. The response callback parses the items into a new cDatas list and signals
 * getlistHandler, which rebuilds the adapter and sets isLoadingDataFromNetWork. Load-more only
 * shows a toast once a list has loaded. onCreateView must set mRequestQueue and the list view
 * before onActivityCreated calls initData, which uses both.
 */
package com.weltelor.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.weltelor.adapter.CrowdfundingItemAdapter;
import com.weltelor.adapter.RechargeItemAdapter;
import com.weltelor.db.HandleApi;
import com.weltelor.db.HandleJson;
import com.weltelor.db.MyApplication;
import com.weltelor.entity.bean.CrowdfundingItem;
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

public class RechargeFragment extends Fragment implements IXListViewRefreshListener, IXListViewLoadMore{
	
	/**
	 * The tag on every request this fragment queues, so cancelAll(TAG) in onDestroyView cancels
	 * only this fragment's pending requests.
	 */
	protected String TAG = "RechargeFragment";	
	private XListView lv_croudfundinglist;
	private CrowdfundingItemAdapter cAdapter;
	private RechargeItemAdapter rAdapter;
	/**
	 * setcrowdlist replaces this list with a new one instead of filling it. Any adapter built
	 * earlier still holds the old list, which is why a new adapter is built after each load.
	 */
	private ArrayList<CrowdfundingItem> cDatas = new ArrayList<CrowdfundingItem>();
	/**
	 * The first initData starts a refresh automatically. Later calls on the same instance, such as
	 * after the view is rebuilt, only reset the header.
	 */
	private boolean isFirstIn = true;
	
	private RequestQueue mRequestQueue; // 在onCreateView中初始化
	
    /**
     * LOAD_MORE and LOAD_REFREASH are the task's input. The TIP_ codes are possible task results,
     * and -1 means there is nothing to report.
     */
    private static final int LOAD_MORE = 0x110;
    private static final int LOAD_REFREASH = 0x111;
    private static final int TIP_ERROR_NO_NETWORK = 0x112;
    private static final int TIP_ERROR_SERVER = 0x113;
    
    private static final int GET_RECHARGELIST_SUCCESS = 101;
    
    /**
     * Set true by the success message and false when a refresh fails. loadMoreData acts only while
     * it is true.
     */
    private boolean isLoadingDataFromNetWork;// 判断目前是否在从网络获取数据
    private int currentPage = 1;// 翻页加载时，当前页码

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The app-wide queue, so creating the view again starts no new one.
		mRequestQueue = MyApplication.getRequestQueue(getActivity());
		// initViews assigns lv_croudfundinglist, which initData reads in onActivityCreated.
		return initViews(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 视图销毁时取消未返回的请求
		mRequestQueue.cancelAll(TAG);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();		
	}
	
	/**
	 * Builds the adapter over the current cDatas, registers this fragment for both list gestures,
	 * and shows the refresh time last stored under key 0.
	 */
	private void initData() {
		rAdapter = new RechargeItemAdapter(getActivity(), cDatas);
		lv_croudfundinglist.setAdapter(rAdapter);
		lv_croudfundinglist.setPullRefreshEnable(this); //下啦刷新监听
    	lv_croudfundinglist.setPullLoadEnable(this); //上啦刷新监听
    	lv_croudfundinglist.setRefreshTime(AppUtil.getRefreashTime(getActivity(), 0));
    	if (isFirstIn) {
    		lv_croudfundinglist.startRefresh();
    		isFirstIn = false;
		} else {
			lv_croudfundinglist.NotRefreshAtBegin();
		}
	}

	public View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recharge, null);
		lv_croudfundinglist = (XListView) view.findViewById(R.id.fragment_recharge_listv_lv);
		return view;
	}

	/**
	 * A new task is created for each gesture because an AsyncTask instance can execute only once.
	 */
	@Override
	public void onLoadMore() {
		new LoadDatasTask().execute(LOAD_MORE);
	}

	@Override
	public void onRefresh() {
		new LoadDatasTask().execute(LOAD_REFREASH);
	}
	
	/**
     * 下拉刷新和翻页加载数据的后台任务
     */
    class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {
		
		@Override
		protected Integer doInBackground(Integer... params) {
			// A load-more always results in -1. A refresh returns the code from refreashData.
			switch (params[0]) {
            case LOAD_MORE:
            	loadMoreData();
            	break;
            case LOAD_REFREASH:
            	return refreashData();
            default:
                break;
        }
			return -1;
		}
		
    	@Override
        protected void onPostExecute(Integer result) {
    		// This runs on the main thread. Only the no-network result shows a toast and gives the
    		// adapter a copy of cDatas. TIP_ERROR_SERVER and -1 skip straight to stopping the
    		// indicators.
    		switch (result) {
			case TIP_ERROR_NO_NETWORK:
                showToast("没有网络连接！");
                rAdapter.setDatas(new ArrayList<CrowdfundingItem>(cDatas));
    			rAdapter.notifyDataSetChanged();
				break;
			}
    		
    		// Both indicators are stopped whichever gesture started the task, which stops the
    		// spinner that is running.
    		lv_croudfundinglist.setRefreshTime(AppUtil.getRefreashTime(getActivity(), 0));
    		lv_croudfundinglist.stopRefresh();
    		lv_croudfundinglist.stopLoadMore();
    	}
	}

    /**
     * 更新新数据
     */
    public Integer refreashData() {
        // Returns -1 as soon as the request is queued. The response arrives later through the
        // HandleJson callback, so the task can finish before any data does. An exception while
        // queueing gives TIP_ERROR_SERVER.
        if (NetUtil.checkNet(getActivity())) {
        	try {
        		getRechargeList();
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
     * 翻页操作获取网络数据的方法
     */
    public void loadMoreData() {
        // No further page is requested here. Once a list has loaded, each call increments
        // currentPage and shows the end-of-list toast.
        if (isLoadingDataFromNetWork) {
            currentPage++;
            try {
                // Runs on the task's worker thread; the toast is shown on the main thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("已到底了");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
	 * 融资项目列表
	 */
    Handler getlistHandler = new Handler() {

		// Overriding sendMessageAtTime makes this code run inside sendEmptyMessage itself, on the
		// sender's thread. Returning false means nothing is queued, and any code other than
		// GET_RECHARGELIST_SUCCESS, such as the 0 sent after each response, does nothing.
		public boolean sendMessageAtTime(android.os.Message msg,
				long uptimeMillis) {
			switch (msg.what) {
			case GET_RECHARGELIST_SUCCESS:
				rAdapter = new RechargeItemAdapter(getActivity(), cDatas);
				rAdapter.notifyDataSetChanged();
				lv_croudfundinglist.setAdapter(rAdapter);				
				isLoadingDataFromNetWork = true;
				// Stores the refresh time under key 0, which initData and onPostExecute read back
				// for the list header.
				AppUtil.setRefreashTime(getActivity(), 0);
				break;
			}
			return false;
		};
	};
	
	/**
	 * Each element must have all eight string keys, because JSONObject.getString throws when a key
	 * is missing. The throw ends the loop, so items parsed before it stay and the rest are
	 * dropped. For example, with three elements where the second has no "url", cDatas ends with
	 * one item.
	 */
	private void setcrowdlist(JSONArray investList) {
		
		cDatas = new ArrayList<CrowdfundingItem>();

		try {
			for (int i = 0; i < investList.length(); i++) {

				JSONObject object = (JSONObject) investList.get(i);

				String creator = object.getString("creator");
				String day = object.getString("day");
				String fmtComplete = object.getString("fmtComplete");
				String pfinancingAmountStr = object
						.getString("pfinancingAmountStr");
				String pinvestAmountStr = object.getString("pinvestAmountStr");
				String projectId = object.getString("projectId");
				String projectName = object.getString("projectName");
				// 封面地址
				String url = object.getString("url");

				CrowdfundingItem citem = new CrowdfundingItem();

				citem.setCreator(creator);
				citem.setFmtComplete(fmtComplete);
				citem.setPinvestAmountStr(pinvestAmountStr);
				citem.setDay(day);
				citem.setProjectId(projectId);
				citem.setProjectName(projectName);
				citem.setPfinancingAmountStr(pfinancingAmountStr);
				citem.setUrl(url);

				cDatas.add(citem);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
    
    /**
     * Queues a GET with an empty parameter string. A null response shows the network-error text,
     * code 1 parses result.investList and signals success, and any other code shows the no-data
     * toast.
     */
    private void getRechargeList() {
		HandleApi handleapi = new HandleApi(mRequestQueue,
				new HandleJson() {
					public void Handle(JSONObject json) {

						if (json != null) {
							System.out.println("获取充值中心--"
									+ json.toString());
							try {
								if (json.getInt("code") == 1) {
									JSONObject result = json.getJSONObject("result");
									JSONArray investList = result.getJSONArray("investList");
									setcrowdlist(investList);
									
									getlistHandler
											.sendEmptyMessage(GET_RECHARGELIST_SUCCESS);

								} else {
									showToast("无数据");
								}

								getlistHandler.sendEmptyMessage(0);

							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							showToast(getResources().getText(
									R.string.neterror)
									+ "");
						}

					}
				});
		
		String url = HttpUrls.getTestUrl(getActivity()) + "crowdfunding" + "/app"
				+ "/appInvestment.html";
		String Param = "";
		handleapi.GetJSon(url, Param, TAG);
		
	}
    
    protected void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 页面跳转
	 */
	public void startActivity(Class<?> clz, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), clz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

}
