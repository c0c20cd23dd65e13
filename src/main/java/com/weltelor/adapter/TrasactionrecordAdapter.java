/*
 * Backs a list view with transaction records, filling each row with a record's remark, fee,
 * creation time and money in/out. The list passed to the constructor is kept by reference, so
 * addAll and setDatas change that same list object. Neither of them notifies observers, so the
 * list view redraws only when the caller triggers it.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltelor.entity.TransactionrecordEntity;
import com.ralsania.yunjs.R;

import java.util.List;

public class TrasactionrecordAdapter extends BaseAdapter{
	
	private List<TransactionrecordEntity> tDatas;
	private LayoutInflater mInflater;
	private Context context;
	


	public TrasactionrecordAdapter(Context context, List<TransactionrecordEntity> datas) {
		this.tDatas = datas;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}
	
	public void addAll(List<TransactionrecordEntity> mDatas){
		this.tDatas.addAll(mDatas);
	}
	
	/**
	 * Clears and then refills the same list object; if mDatas is that very list, clear empties it
	 * first and nothing is added back.
	 */
	public void setDatas(List<TransactionrecordEntity> mDatas){
		tDatas.clear();
		tDatas.addAll(mDatas);
	}

	@Override
	public int getCount() {
		return tDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return tDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot, not the record, when the data
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows are inflated once and their four TextViews cached in a ViewHolder set as the
		// tag; recycled rows read the tag back and skip the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_trasactionrecord_list, null);
			holder = new ViewHolder();
			holder.tv_remark = (TextView) convertView.findViewById(R.id.item_transactionlist_remark_tv);
			holder.tv_fee = (TextView) convertView.findViewById(R.id.item_transactionlist_fee_tv);
			holder.tv_time = (TextView) convertView.findViewById(R.id.item_transactionlist_createTime_tv);
			holder.tv_monentinout = (TextView) convertView.findViewById(R.id.item_transactionlist_moneyInOut_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TransactionrecordEntity item = tDatas.get(position);
		holder.tv_remark.setText(item.getRemark());
		// The fee value is concatenated as given, then a fixed ".00" is appended, so a fee of 5
		// shows as ￥5.00.
		holder.tv_fee.setText("手续费：￥"+item.getGetFee()+".00元");
		holder.tv_time.setText(item.getCreateTime());
		holder.tv_monentinout.setText("存入/支出：￥"+item.getMoneyInOut()+".00元");
		return convertView;
	}

	private final class ViewHolder {
		TextView tv_remark;
		TextView tv_fee;
		TextView tv_time;
		TextView tv_monentinout;
	}

}
