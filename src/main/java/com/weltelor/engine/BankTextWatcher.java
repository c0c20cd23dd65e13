/*
 * After each edit, reformats an EditText into groups of four characters separated by spaces,
 * keeping the cursor after the same non-space character.
 */
package com.weltelor.engine;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 格式化银行卡号：每4位一个空格
 */
public class BankTextWatcher implements TextWatcher {
	private EditText editText;
	private boolean isChanging = false;//自己改文字时不再处理

	public BankTextWatcher(EditText editText) {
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
		// The replace below fires afterTextChanged again, and this flag makes that nested call
		// return.
		if (isChanging) {
			return;
		}
		String text = s.toString();
		int cursor = editText.getSelectionEnd();
		//光标前的数字个数
		int digitsBefore = 0;
		for (int i = 0; i < cursor && i < text.length(); i++) {
			if (text.charAt(i) != ' ') {
				digitsBefore++;
			}
		}
		String digits = text.replace(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && i % 4 == 0) {
				sb.append(' ');
			}
			sb.append(digits.charAt(i));
		}
		String formatted = sb.toString();
		if (formatted.equals(text)) {
			return;
		}
		isChanging = true;
		s.replace(0, s.length(), formatted);
		isChanging = false;
		//光标放回原来的数字后面
		int pos = digitsBefore + (digitsBefore > 0 ? (digitsBefore - 1) / 4 : 0);
		editText.setSelection(Math.min(pos, s.length()));
	}
}
