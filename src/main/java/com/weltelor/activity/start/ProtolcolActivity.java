/*
 * Shows the registration agreement. The text is read in full from the raw protocol resource,
 * decoded as GB2312 and placed in a text view under a fixed title, and the back header closes the
 * screen.
 */
package com.weltelor.activity.start;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsania.yunjs.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 注册协议
 */
public class ProtolcolActivity extends BaseActivity {

	private TextView tv_title;
	private RelativeLayout btn_back;
	private TextView tv_text; // 协议内容

	@Override
	public void widgetClick(View v) {
		finish();
	}

	@Override
	public void initParms(Bundle parms) {
	}

	@Override
	public View bindView() {
		return null;
	}

	@Override
	public int bindLayout() {
		return R.layout.act_start_protocol;
	}

	@Override
	public void initView(View view) {
		btn_back = (RelativeLayout) findViewById(R.id.acthead_bact_btn);
		tv_title = (TextView) findViewById(R.id.acthead_title_tv);
		tv_text = (TextView) findViewById(R.id.protocol_text_tv);
	}

	@Override
	public void setListener() {
		tv_title.setText("注册协议");
		btn_back.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		try {
			InputStream is = getResources().openRawResource(R.raw.protocol);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			// 按GB2312编码
			String text = new String(buffer, "GB2312");
			tv_text.setText(text);
		} catch (IOException e) {
			// Any read error is rethrown as an unchecked exception out of doBusiness, and that
			// includes an unsupported charset, since UnsupportedEncodingException is an
			// IOException.
			throw new RuntimeException(e);
		}
	}
}
