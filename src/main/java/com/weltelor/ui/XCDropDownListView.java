/*
 * Drop-down selector: the constructor inflates a text and a toggle into this layout, a click on
 * the toggle opens or dismisses a popup list built fresh from dataList on each opening, and
 * choosing a row copies its text into the box, which getItemValue returns.
 */
package com.weltelor.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsania.yunjs.R;

import java.util.ArrayList;

/**
 * 下拉选择框：点击弹出列表，选中的一项显示在框内
 */
public class XCDropDownListView extends LinearLayout {
	private TextView editText;
	private PopupWindow popupWindow;
	private ArrayList<String> dataList = new ArrayList<String>();

	public XCDropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.dropdownlist_view, this, true);
		editText = (TextView) view.findViewById(R.id.text);
		view.findViewById(R.id.compound).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					showPopWindow();
				}
			}
		});
	}

	private void showPopWindow() {
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dropdownlist_popupwindow, null);
		ListView listView = (ListView) contentView.findViewById(R.id.listView);
		listView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.dropdown_list_item, R.id.tv, dataList));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads dataList at click time, the same list the adapter shows.
				editText.setText(dataList.get(position));
				popupWindow.dismiss();
			}
		});
		// The popup matches this view's width and is focusable, so it takes key and touch focus
		// while showing.
		popupWindow = new PopupWindow(contentView, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(this);
	}

	/** 设置下拉列表的数据，默认显示第一项 */
	public void setItemsData(ArrayList<String> list) {
		// The list is kept by reference, so later changes to it show the next time the popup
		// opens.
		dataList = list;
		// An empty list clears the box, leaving getItemValue returning an empty string.
		editText.setText(list.isEmpty() ? "" : list.get(0));
	}

	/** 当前选中的值 */
	public String getItemValue() {
		return editText.getText().toString();
	}
}
