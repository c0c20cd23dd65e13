/*
 * Indeterminate progress dialog that swaps in a custom layout and shows the tip given to the
 * constructor in its text view, once onCreate has built that layout.
 */
package com.weltelor.entity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ralsania.yunjs.R;

public class MyProgressDialog extends ProgressDialog {
	private String loadingTip;
	private int resid;
	private TextView mTextView;

	public MyProgressDialog(Context context, String content) {
		super(context);
		this.loadingTip = content;
		this.resid=resid;
		// Touches outside the dialog never close it, while the back key can still cancel it.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(true);
		this.setIndeterminate(true);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dlg_progress);
		mTextView = (TextView)findViewById(R.id.dlg_progress_writing_tv);
		mTextView.setText(loadingTip);

	}


}
