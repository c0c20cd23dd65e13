/*
 * Application subclass that holds one app-wide Volley queue and a flag recording whether this run
 * has checked for updates.
 */
package com.weltelor.db;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MyApplication extends Application {

	/** 本次运行是否已检查过更新 */
	public static boolean isUpdate = false;

	private RequestQueue mRequestQueue;

	/** 整个应用共用的请求队列，第一次用到时创建 */
	public static synchronized RequestQueue getRequestQueue(Context context) {
		// This class must be the app's Application, or this cast throws ClassCastException.
		MyApplication app = (MyApplication) context.getApplicationContext();
		if (app.mRequestQueue == null) {
			app.mRequestQueue = Volley.newRequestQueue(app);
		}
		return app.mRequestQueue;
	}

}
