/*
 * Supplies a fixed string array to WheelView as one inflated row per entry, defaulting to
 * AddressData.PROVINCES; because the data never changes, observer registration does nothing.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsania.yunjs.R;
import com.weltelor.engine.wheel.AddressData;
import com.weltelor.engine.wheel.WheelViewAdapter;

/**
 * 地区滚轮的适配器(省、市、区/县)
 */
public class CountryAdapter implements WheelViewAdapter {

	private Context context;
	private String[] items;

	public CountryAdapter(Context context) {
		this(context, AddressData.PROVINCES);
	}

	public CountryAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// WheelView passes null here, so each index inflates its own row, which WheelView then
		// caches.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wheelcity_country_layout, parent, false);
		}
		TextView tv_name = (TextView) convertView
				.findViewById(R.id.wheelcity_country_name);
		tv_name.setText(items[index]);
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// There is no separate blank row: the given view, possibly null, is returned unchanged.
		return convertView;
	}

	// 数据不会变化，无需通知
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
