package com.weltelor.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class CountDownTimerUtils extends CountDownTimer{
    private TextView mTextView;
    public CountDownTimerUtils(TextView textView, long millisInFuture,long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Keeps the button from starting a second send while the countdown runs; onFinish turns it
        // back on.
        mTextView.setClickable(false);
        // Integer division truncates, so 5999 ms left shows "5". 59000 ms shows "59秒后可重新发送".
        mTextView.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());  //获取按钮上的文字
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        /**
         * public void setSpan(Object what, int start, int end, int flags) {
		 * 主要是start跟end，start是起始位置,无论中英文，都算一个。
		 * 从0开始计算起。end是结束位置，所以处理的文字，包含开始位置，但不包含结束位置。
		 */
		spannableString.setSpan(span,0,String.valueOf(millisUntilFinished / 1000).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  //将倒计时的时间设置为红色
		// Exactly the digits are colored: "59" at two digits, "9" once a single digit is left.
		mTextView.setText(spannableString);
	}

    @Override
    public void onFinish() {
        // Runs once when the full time has elapsed and makes the button clickable again.
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
    }
}
