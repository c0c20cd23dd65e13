/*
 * Binds crowdfunding projects to list rows showing name, days, target and raised amounts and a
 * round progress bar, and gives each row two actions. The recharge button stores the row's project
 * id in the id field and calls HttpPostUtils.checkInvest with the adapter's own handler. That
 * handler opens InvestActivity with the stored id when it receives what 1. The collect icon goes
 * through showDialog and sends the favourite request only on confirmation. Both actions read the
 * login code from Sharedata at click time.
 */
package com.weltelor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.weltelor.activity.home.InvestActivity;
import com.weltelor.db.MyApplication;
import com.weltelor.db.Sharedata;
import com.weltelor.entity.bean.CrowdfundingItem;
import com.weltelor.ui.RoundProgressBar;
import com.weltelor.utils.HttpPostUtils;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

import java.util.List;

public class RechargeItemAdapter extends BaseAdapter {
	private List<CrowdfundingItem> mDatas;
	private LayoutInflater mInflater;
	private RequestQueue mRequestQueue;
	private Context context;

	public RechargeItemAdapter(Context context, List<CrowdfundingItem> datas) {
		
		mRequestQueue = MyApplication.getRequestQueue(context);
		
		this.context = context;
		this.mDatas = datas;
		mInflater = LayoutInflater.from(context);
	}
	/**
	 * Appends to the list given at construction, so the caller's list grows too; the list only
	 * redraws after notifyDataSetChanged.
	 */
	public void addAll(List<CrowdfundingItem> datas) {
		this.mDatas.addAll(datas);
	}
	
	/**
	 * Clears and refills the same list object in place; the log runs only for a non-empty input,
	 * so get(0) cannot throw.
	 */
	public void setDatas(List<CrowdfundingItem> datas) {
		if (!datas.isEmpty()) {
			System.out.println("进入众筹适配器+添加数据++"+datas.get(0).getProjectName());
		}
		this.mDatas.clear();
		this.mDatas.addAll(datas);
	}
	@Override
	public int getCount() {
		return mDatas.size();
	}
	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list contents change.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_recharge, null);
			holder = new ViewHolder();
			
			holder.tv_productName = (TextView) convertView.findViewById(R.id.item_recharge_projectName_tv);
			holder.tv_day = (TextView) convertView.findViewById(R.id.item_recharge_day_tv);
			holder.img_collection = (ImageView) convertView.findViewById(R.id.item_recharge_collection_img);
			holder.tv_pfinancingAmountStr = (TextView) convertView.findViewById(R.id.item_recharge_mubiao_tv);
			holder.tv_pinvestAmountStr = (TextView) convertView.findViewById(R.id.item_recharge_yichou_tv);
			holder.pb_roundprogressbar = (RoundProgressBar) convertView.findViewById(R.id.item_recharge_roundprogressbar);
			holder.btn_recharge = (Button) convertView.findViewById(R.id.item_recharge_recharge_btn);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each widget is reassigned below, including blank text in the else branches, because a
		// recycled row still shows the previous item's values.
		final CrowdfundingItem item = mDatas.get(position);
		holder.tv_productName.setText(item.getProjectName());
		final String projectId = item.getProjectId();
		//计算百分比
		if (SomeUtils.judgeStringNotEmpty(item.getFmtComplete())) {
			// SomeUtils.rounding turns the completion string into the int given to the progress
			// bar; a failed check resets the bar to 0.
			int fmt_complete = SomeUtils.rounding(item.getFmtComplete());	
			holder.pb_roundprogressbar.setProgress(fmt_complete);
		}else {
			holder.pb_roundprogressbar.setProgress(0);
		}
		
		if (SomeUtils.judgeStringNotEmpty(item.getPfinancingAmountStr())) {
			holder.tv_pfinancingAmountStr.setText("￥"+item.getPfinancingAmountStr());
		}else {
			holder.tv_pfinancingAmountStr.setText("");
		}
		if (SomeUtils.judgeStringNotEmpty(item.getPinvestAmountStr())) {
			holder.tv_pinvestAmountStr.setText("￥"+item.getPinvestAmountStr());
		}else {
			holder.tv_pinvestAmountStr.setText("");
		}
		if (SomeUtils.judgeStringNotEmpty(item.getDay())) {
			holder.tv_day.setText(item.getDay()+"天");
		}else {
			holder.tv_day.setText("");
		}
		// The label follows the target amount, not completion: 充值完成 when it fails the check, 我要充值
		// otherwise; the listener below is attached either way.
		if (!SomeUtils.judgeStringNotEmpty(item.getPfinancingAmountStr())) {
			holder.btn_recharge.setText("充值完成");
		}else {
			holder.btn_recharge.setText("我要充值");
		}
		holder.btn_recharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String loginId = Sharedata.getSharedata(context, "loginCode");
				// id must be set before the request, because the handler reads this field when it
				// opens InvestActivity; after several quick clicks, the last clicked project is
				// the one opened.
				id = projectId;
				HttpPostUtils.checkInvest(context, "HomeFragment", projectId,loginId,handler);
			}
		});
		holder.img_collection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(item);
			}
		});
		return convertView;
	}
	
	/**
	 * Only the positive button sends the favourite request, with the project id, creator and
	 * current login code.
	 */
	private void showDialog(final CrowdfundingItem item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AlertDialogStyle);
		builder.setMessage("确定收藏 "+item.getProjectName()+" 这项目？").setPositiveButton("确定", 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String loginId = Sharedata.getSharedata(context, "loginCode");
						HttpPostUtils.favorite(context, "HomeFragment",item.getProjectId(),item.getCreator(), loginId);
					}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}
	
	private final class ViewHolder {
		TextView tv_productName;
		TextView tv_day;
		ImageView img_collection;
		TextView tv_pfinancingAmountStr;
		TextView tv_pinvestAmountStr;
		RoundProgressBar pb_roundprogressbar;
		Button btn_recharge;
	}
	
	public void startActivity(Class<?> clz, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(context, clz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}
	private String id = "";
	Handler handler = new Handler() {
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			switch (msg.what) {
			case 1:
				Bundle bundle = new Bundle();
				bundle.putString("projectId", id);
				startActivity(InvestActivity.class, bundle);
				break;
			}
			return false;
		};
	};
	
}
