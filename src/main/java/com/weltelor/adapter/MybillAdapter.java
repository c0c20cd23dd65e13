/*
 * Lists balance history entries, one row each, showing the change amount coloured by its sign, the
 * remaining balance, a date, a time and remarks. The adapter works on the list passed to its
 * constructor, which addAll and setDatas modify in place. Rows are recycled through a ViewHolder
 * stored in the view tag.
 */
package com.weltelor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltelor.entity.bean.MyBillEntity;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

import java.util.List;

/**
 * 我的余额页面的   适配器
 *
 *
 */
@SuppressLint("ResourceAsColor")
public class MybillAdapter extends BaseAdapter{
	/**
	 * This is the caller's own list, so additions and replacements made here are shared with the
	 * caller.
	 */
	private List<MyBillEntity> mDatas;//账单数据列表
	private LayoutInflater mInflater;
	private Context context;
	public MybillAdapter(Context context,List<MyBillEntity> mDatas){
		this.context=context;
		this.mDatas=mDatas;
		mInflater=LayoutInflater.from(context);
	}
	/**
	 * Appends only; a notifyDataSetChanged call is needed afterwards to redraw the list.
	 */
	public void addAll(List<MyBillEntity> datas){
		
		this.mDatas.addAll(datas);
	}
	public void setDatas(List<MyBillEntity> datas){
		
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
		return position;
	}
	@SuppressLint("ResourceAsColor") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated only when none can be reused, and their text views are cached in
		// the tag so that reused rows skip the lookups.
		if (convertView==null) {
			convertView=mInflater.inflate(R.layout.item_lv_mybilllist, null);
			holder=new ViewHolder();
			
			holder.tv_change=(TextView)convertView.findViewById(R.id.item_mybilllist_change_tv);
			holder.tv_remaining=(TextView)convertView.findViewById(R.id.item_mybilllist_remaining_tv);
			holder.tv_data=(TextView)convertView.findViewById(R.id.item_mybilllist_data_tv);
			holder.tv_time=(TextView)convertView.findViewById(R.id.item_mybilllist_time_tv);
			holder.tv_remarks=(TextView)convertView.findViewById(R.id.item_mybilllist_remarks_tv);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		MyBillEntity entity=mDatas.get(position);
		//根据收入或者支出判断颜色
		holder.tv_change.setText(entity.getChange());
		// The amount is displayed as given and converted only to choose its colour: "50" and "0"
		// are red, while "-20" is green.
		int change=SomeUtils.stringToInt(entity.getChange());//金额转成int
		if (change>=0) {//收入为红色
			holder.tv_change.setTextColor(context.getResources().getColor(R.color.red));
		}else {//支出为绿色
			holder.tv_change.setTextColor(context.getResources().getColor(R.color.green));
		}
		
		
		// Every field is set on each bind, so a reused row shows only this entry's values.
		holder.tv_remaining.setText(entity.getRemaining());
		holder.tv_data.setText(entity.getData());
		holder.tv_time.setText(entity.getTime());
		holder.tv_remarks.setText(entity.getRemarks());
		return convertView;
		
		
	}
	
	private final class ViewHolder{//Adapter内部类
		
		TextView tv_change,tv_remaining,tv_data,tv_time,tv_remarks;
		
	}
	
}
