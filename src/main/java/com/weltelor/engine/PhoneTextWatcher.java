/*
 * Regroups the digits after every edit, inserting a space before the 4th and the 8th digit.
 */
package com.weltelor.engine;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 手机号码输入监听：输入时按 3 4 4 位加空格，如 138 1234 5678（提交前用 replaceBlank 去掉空格）
 */
public class PhoneTextWatcher implements TextWatcher {
	private EditText editText;

	public PhoneTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String digits = s.toString().replace(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i == 3 || i == 7) {
				sb.append(' ');
			}
			sb.append(digits.charAt(i));
		}
		String text = sb.toString();
		if (!text.equals(s.toString())) {
			// Detaching the watcher stops setText from calling back into it. The cursor is then
			// placed at the end, even when the edit was in the middle.
			editText.removeTextChangedListener(this);
			editText.setText(text);
			editText.setSelection(text.length());
			editText.addTextChangedListener(this);
		}
	}
}
