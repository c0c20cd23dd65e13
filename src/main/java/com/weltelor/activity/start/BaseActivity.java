/*
 * Base activity that runs a fixed setup sequence in onCreate and lets subclasses use a lazily
 * created Volley queue. Requests on that queue tagged TAG are cancelled in onStop, and the queue
 * is stopped in onDestroy. Clicks on any view that uses the activity as its listener are routed to
 * widgetClick.
 */
package com.weltelor.activity.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 所有界面的基类：initParms → bindLayout → initView → setListener → doBusiness
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	/** 请求标签，用于volley中取消相同标签请求 */
	protected String TAG = getClass().getSimpleName();

	private RequestQueue mRequestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle parms = getIntent().getExtras();
		// Subclasses never receive a null Bundle, because an intent with no extras is given an
		// empty one.
		initParms(parms != null ? parms : new Bundle());
		// This must run before setContentView, since Android rejects window features requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A subclass that returns a view from bindView skips bindLayout; otherwise the layout id
		// is inflated with no parent.
		View view = bindView();
		if (view == null) {
			view = getLayoutInflater().inflate(bindLayout(), null);
		}
		setContentView(view);
		initView(view);
		setListener();
		doBusiness(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mRequestQueue != null) {
			// Only requests whose tag equals TAG are cancelled; other requests on this queue keep
			// running.
			mRequestQueue.cancelAll(TAG);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 界面销毁时停止它自己的请求队列
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
	}

	public abstract void initParms(Bundle parms);

	public abstract View bindView();

	public abstract int bindLayout();

	public abstract void initView(View view);

	public abstract void setListener();

	public abstract void doBusiness(Context mContext);

	public abstract void widgetClick(View v);

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	/**
	 * The queue is created on first use from the application context rather than the activity, and
	 * it is a separate queue from the one MyApplication holds.
	 */
	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T $(int resId) {
		return (T) findViewById(resId);
	}

	/**
	 * 弹出消息 “msg”，可在任意线程调用
	 */
	protected void showToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void startActivity(Class<?> clz) {
		startActivity(clz, null);
	}

	public void startActivity(Class<?> clz, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(this, clz);
		if (bundle != null)
			intent.putExtras(bundle);
		startActivity(intent);
	}

	public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		if (bundle != null)
			intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
	}
}
