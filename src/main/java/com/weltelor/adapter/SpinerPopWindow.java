/*
 * Drop-down popup that holds a ListView over the given list. Each row shows its element's
 * toString(), and clicks go straight to the caller's listener. The inner adapter reads the outer
 * list field directly, and the popup is focusable and closes on an outside touch.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsania.yunjs.R;

import java.util.List;

/**
 * 下拉列表框：显示list中每一项的toString()，点击某项回调listener（position即list中的下标）
 */
public class SpinerPopWindow<T> extends PopupWindow {
	private LayoutInflater inflater;
	private List<T> list;

	public SpinerPopWindow(Context context, List<T> list, AdapterView.OnItemClickListener clickListener) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.list = list;
		View view = inflater.inflate(R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//点击外面可关闭
		setFocusable(true);
		setOutsideTouchable(true);
		// A fully transparent background is set because PopupWindow needs a background drawable to
		// handle outside touches and back presses on older platform versions.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		ListView mListView = (ListView) view.findViewById(R.id.listview);
		mListView.setAdapter(new MyAdapter());
		// The listener receives the ListView position, which equals the list index since no header
		// is added.
		mListView.setOnItemClickListener(clickListener);
	}

	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.spiner_item_layout, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) convertView.findViewById(R.id.spiner_item_content_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every element must be non-null, because toString() is called on each one.
			holder.tvName.setText(getItem(position).toString());
			return convertView;
		}
	}

	private static class ViewHolder {
		TextView tvName;
	}
}
