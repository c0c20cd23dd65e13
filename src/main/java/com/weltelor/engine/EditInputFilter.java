package com.weltelor.engine;

import android.text.InputFilter;
import android.text.Spanned;

/**金额输入框：只能输入数字（整元）*/
public class EditInputFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String text = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		if (text.matches("\\d*")) {
			return null;
		}
		return "";
	}
}
