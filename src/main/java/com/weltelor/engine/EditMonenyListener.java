package com.weltelor.engine;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * 金额输入框：只保留整元的数字，去掉开头的0
 */
public class EditMonenyListener implements TextWatcher {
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
		//小数点及其后的角分不要
		int dot = s.toString().indexOf('.');
		if (dot >= 0) {
			s.delete(dot, s.length());
			return;//删除会再次触发本方法
		}
		//从后往前删，删掉非数字
		for (int i = s.length() - 1; i >= 0; i--) {
			char c = s.charAt(i);
			if (c < '0' || c > '9') {
				s.delete(i, i + 1);
				return;//删除会再次触发本方法
			}
		}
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
