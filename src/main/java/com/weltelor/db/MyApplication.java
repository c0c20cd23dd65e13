package com.weltelor.db;

import android.app.Application;

public class MyApplication extends Application {

	/** 本次运行是否已检查过更新 */
	public static boolean isUpdate = false;

}
