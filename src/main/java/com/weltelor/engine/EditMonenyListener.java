/*
 * TextWatcher that makes one in-place change per call and relies on each change re-triggering it,
 * until only digits without a leading zero and at most nine of them remain.
 */
package com.weltelor.engine;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * 金额输入框：只保留整元的数字，去掉开头的0
 */
public class EditMonenyListener implements TextWatcher {
	private String whole;//输入小数点时的整元，接在它后面再输入的角分都不要

	public EditMonenyListener(Context context) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		if (whole != null && !text.startsWith(whole)) {
			whole = null;//删改了整元，重新输入
		}
		if (whole != null && text.length() > whole.length()) {
			s.delete(whole.length(), s.length());
			return;//删除会再次触发本方法
		}
		//小数点及其后的角分不要，只有角分时是0元
		int dot = text.indexOf('.');
		if (dot >= 0) {
			// e.g. "12.5" becomes "12" and ".5" becomes "0"; whole then blocks anything appended
			// after it.
			whole = dot > 0 ? text.substring(0, dot) : "0";
			s.replace(0, s.length(), whole);
			return;//替换会再次触发本方法
		}
		//从后往前删，删掉非数字
		for (int i = s.length() - 1; i >= 0; i--) {
			char c = s.charAt(i);
			if (c < '0' || c > '9') {
				s.delete(i, i + 1);
				return;//删除会再次触发本方法
			}
		}
		// "05" becomes "5", while a lone "0" is kept.
		if (s.length() > 1 && s.charAt(0) == '0') {
			s.delete(0, 1);
			return;
		}
		//最多9位，Integer.parseInt不会溢出
		if (s.length() > 9) {
			s.delete(9, s.length());
		}
	}
}
