/*
 * Android Handler subclass that keeps a Context and adds no message handling of its own.
 */
package com.weltelor.engine.cycleviewpager;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
	Context context;

	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}
}
