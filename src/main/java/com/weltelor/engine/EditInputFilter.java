/*
 * Input filter that accepts digits only and, once a dot is typed, freezes the whole-yuan part.
 */
package com.weltelor.engine;

import android.text.InputFilter;
import android.text.Spanned;

/**金额输入框：只能输入数字（整元）*/
public class EditInputFilter implements InputFilter {
	private String whole;//输入小数点时的整元，接在它后面再输入的角分都不要

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String text = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		if (whole != null && !text.startsWith(whole)) {
			whole = null;//删改了整元，重新输入
		}
		if (whole != null && text.length() > whole.length()) {
			return "";
		}
		//小数点及其后的角分不要，只有角分时是0元
		if (text.indexOf('.') >= 0) {
			// e.g. with dest "12", typing "." sets whole to "12" and rejects the dot, and "125" is
			// then rejected until the text stops starting with "12". An empty dest turns "." into
			// "0".
			whole = dest.length() > 0 ? dest.toString() : "0";
			return dest.length() > 0 ? "" : whole;
		}
		if (text.matches("\\d*")) {
			return null;
		}
		return "";
	}
}
