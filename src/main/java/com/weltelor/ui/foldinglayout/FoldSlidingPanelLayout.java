/*
 * Two-child slide-out layout: child 0, the pane, is measured at 80% of the width and child 1, the
 * content, at full width, and onLayout shifts the content right by the pane width while open. At
 * least two children are needed, since both are read directly.
 */
package com.weltelor.ui.foldinglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 侧滑面板：第一个子View是左侧面板，第二个是主内容。openPane()把主内容推向右边露出面板，
 * 面板打开时点主内容露出的部分收起面板。
 */
public class FoldSlidingPanelLayout extends ViewGroup {
	private static final float PANE_WIDTH = 0.8f; // 面板占宽度的比例
	private boolean mIsOpen = false;

	public FoldSlidingPanelLayout(Context context) {
		super(context);
	}

	public FoldSlidingPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 打开左侧面板 */
	public void openPane() {
		mIsOpen = true;
		requestLayout();
	}

	private void closePane() {
		mIsOpen = false;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		getChildAt(0).measure(MeasureSpec.makeMeasureSpec((int) (width * PANE_WIDTH), MeasureSpec.EXACTLY), h);
		getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View pane = getChildAt(0);
		View content = getChildAt(1);
		// Example: width 1000 gives an 800px pane, so the open content starts at x=800 and only a
		// 200px strip stays in view.
		int offset = mIsOpen ? pane.getMeasuredWidth() : 0;
		pane.setVisibility(mIsOpen ? VISIBLE : INVISIBLE);
		pane.layout(0, 0, pane.getMeasuredWidth(), pane.getMeasuredHeight());
		content.layout(offset, 0, offset + content.getMeasuredWidth(), content.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only while open, touches on the visible strip of content are taken from the children.
		return mIsOpen && ev.getX() >= getChildAt(1).getLeft();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mIsOpen && ev.getAction() == MotionEvent.ACTION_UP) {
			closePane();
		}
		// Returns true while open so later events of the gesture arrive here; after closing on
		// ACTION_UP it returns false.
		return mIsOpen;
	}
}
