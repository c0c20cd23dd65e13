/*
 * Chainable dialog wrapper in which builder() inflates the layout and creates the Dialog.
 * setTitle, setView, the button setters and show then fill and display it. builder() must be
 * called first, because every other method uses the views and Dialog it creates.
 */
package com.weltelor.engine.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsania.yunjs.R;

/**
 * 自定义对话框：标题、内容View、取消和确定按钮(点击后关闭对话框)
 */
public class MyAlertDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private LinearLayout dialog_Group;
	private Button btn_neg;
	private Button btn_pos;

	public MyAlertDialog(Context context) {
		this.context = context;
	}

	public MyAlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.toast_view_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		dialog_Group = (LinearLayout) view.findViewById(R.id.dialog_Group);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		// Width is 85% of the screen width, e.g. 1080 px gives 918; the height wraps the content.
		dialog.getWindow().setLayout(
				(int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
				LayoutParams.WRAP_CONTENT);
		return this;
	}

	public MyAlertDialog setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	public MyAlertDialog setView(View view) {
		// Replaces any content view set earlier.
		dialog_Group.removeAllViews();
		dialog_Group.addView(view, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return this;
	}

	public MyAlertDialog setPositiveButton(String text,
			final OnClickListener listener) {
		btn_pos.setText(text);
		btn_pos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller's listener runs first and must be non-null; the dialog then closes
				// whatever the listener did.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public MyAlertDialog setNegativeButton(String text,
			final OnClickListener listener) {
		btn_neg.setText(text);
		btn_neg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
