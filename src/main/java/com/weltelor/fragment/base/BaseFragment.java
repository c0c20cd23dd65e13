/*
 * Skeleton for fragments: onCreateView hands view building to initViews, onActivityCreated then
 * runs initData before initListener, and every click on a view that uses the fragment as its
 * listener goes to processClick.
 */
package com.weltelor.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * 标签页的基类：initViews → initData → initListener
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	/** 请求标签，用于volley中取消相同标签请求 */
	protected String TAG = getClass().getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Whatever initViews returns becomes the fragment's root view, available later through
		// getView.
		return initViews(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		// Runs after initData, so listeners attach only once data setup has finished.
		initListener();
	}

	public abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public abstract void initData();

	public abstract void initListener();

	public abstract void processClick(View v);

	@Override
	public void onClick(View v) {
		processClick(v);
	}

	protected void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	public void startActivity(Class<?> clz, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), clz);
		// A null bundle just starts the activity without extras.
		if (bundle != null)
			intent.putExtras(bundle);
		startActivity(intent);
	}
}
