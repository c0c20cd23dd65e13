/*
 * Static helpers for a cascading region picker: one refills the city wheel from a province index,
 * the other refills the district wheel from a province and city index pair. Each helper resets its
 * wheel to the first item.
 */
package com.weltelor.utils;

import android.content.Context;

import com.weltelor.adapter.CountryAdapter;
import com.weltelor.engine.wheel.WheelView;

public class Utils {

	/**
	 * 根据选中的省份更新市的滚轮，并回到第一项
	 */
	public static void updateCities(Context context, WheelView city,
			String cities[][], int index) {
		// An index outside the outer array throws ArrayIndexOutOfBoundsException before the
		// adapter is built.
		city.setViewAdapter(new CountryAdapter(context, cities[index]));
		city.setCurrentItem(0);
	}

	/**
	 * 根据选中的省份和市更新区/县的滚轮，并回到第一项
	 */
	public static void updatecCities(Context context, WheelView ccity,
			String ccities[][][], int index, int cindex) {
		ccity.setViewAdapter(new CountryAdapter(context, ccities[index][cindex]));
		ccity.setCurrentItem(0);
	}
}
