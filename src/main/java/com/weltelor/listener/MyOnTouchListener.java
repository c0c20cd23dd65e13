/*
 * Touch listener that hides the soft keyboard and moves focus to one stored view whenever the view
 * it is attached to is touched.
 */
package com.weltelor.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**点击表单空白处时收起软键盘，并让输入框失去焦点（hint重新显示）*/
public class MyOnTouchListener implements View.OnTouchListener {
	private View view;

	public MyOnTouchListener(View view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		// Returning false leaves the touch unconsumed, so the touched view still handles it.
		return false;
	}
}
