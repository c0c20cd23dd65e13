/*
 * Stand-in for the ZXing camera QR-code scanner (com.zxing.activity.CaptureActivity): these machines have no camera,
 * so the "scanned" text is typed into a field and returned the way the scanner returns it, as the String extra
 * "result" with RESULT_OK. Back finishes without data.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
	private EditText et_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		et_result = new EditText(this);
		et_result.setHint("二维码内容");
		Button btn_ok = new Button(this);
		btn_ok.setText("确定");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("result", et_result.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		layout.addView(et_result);
		layout.addView(btn_ok);
		setContentView(layout);
	}
}
