/*
 * List adapter for invited users that shows the account and time on each row. Rows are recycled
 * with a holder stored in the view tag, so findViewById runs only when a row is first inflated.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltelor.entity.bean.InviteUserEntity;
import com.ralsania.yunjs.R;

import java.util.List;

/**
 * 我的邀请用户列表：账号和注册时间
 */
public class InviteUsersAdpter extends BaseAdapter{

	private List<InviteUserEntity> uDatas;
	private LayoutInflater mInflater;

	public InviteUsersAdpter(Context context, List<InviteUserEntity> datas) {
		this.uDatas = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return uDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return uDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The row is inflated without a parent, so the root's XML layout params are not
			// applied.
			convertView = mInflater.inflate(R.layout.item_inviteuselist, null);
			holder = new ViewHolder();
			holder.tv_account = (TextView) convertView.findViewById(R.id.item_inviteuses_account_tv);
			holder.tv_time = (TextView) convertView.findViewById(R.id.item_inviteuses_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InviteUserEntity item = uDatas.get(position);
		// Both texts are reset from the entity at this position on every call, so a recycled row
		// never keeps old values.
		holder.tv_account.setText(item.getAccount());
		holder.tv_time.setText(item.getTime());
		return convertView;
	}

	private final class ViewHolder {
		TextView tv_account;
		TextView tv_time;
	}

}
