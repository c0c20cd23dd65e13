/*
 * ViewPager that applies a tablet rotation and an optional cross-fade to the two pages visible
 * during a scroll. Each page's object is registered with setObjectForPosition; onPageScrolled
 * looks those objects up by position and matches them to child views through the adapter's
 * isViewFromObject, and pages not registered get no effect.
 */
package com.weltelor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.ralsania.yunjs.R;

import java.util.HashMap;

/**
 * 带切换动画的ViewPager（轮播图）
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard, Tablet
	}

	private static final float ROT_MAX = 30.0f;

	private TransitionEffect mEffect = TransitionEffect.Standard;
	private boolean mFadeEnabled = false;
	private HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.JazzyViewPager);
		// The style attribute indexes the enum directly, so it must be 0 (Standard) or 1 (Tablet).
		mEffect = TransitionEffect.values()[ta.getInt(R.styleable.JazzyViewPager_style, 0)];
		mFadeEnabled = ta.getBoolean(R.styleable.JazzyViewPager_fadeEnabled, false);
		ta.recycle();
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	public boolean getFadeEnabled() {
		return mFadeEnabled;
	}

	/**
	 * 记录每一页的对象，切换动画按页找到它的View；传null即移除
	 */
	public void setObjectForPosition(Object obj, int position) {
		if (obj == null) {
			mObjs.remove(position);
		} else {
			mObjs.put(position, obj);
		}
	}

	private View findViewFromObject(int position) {
		Object o = mObjs.get(position);
		if (o == null || getAdapter() == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (getAdapter().isViewFromObject(v, o)) {
				return v;
			}
		}
		return null;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		View left = findViewFromObject(position);
		View right = findViewFromObject(position + 1);
		// Example: at offset 0.25 the left page is rotated -7.5 degrees and the right 22.5; as
		// offset nears 1 they approach -30 and 0.
		if (mEffect == TransitionEffect.Tablet) {
			animateTablet(left, -ROT_MAX * offset);
			animateTablet(right, ROT_MAX * (1 - offset));
		}
		// Fade splits alpha by offset, 0.75 and 0.25 at offset 0.25, and works with either effect.
		if (mFadeEnabled) {
			if (left != null) {
				left.setAlpha(1 - offset);
			}
			if (right != null) {
				right.setAlpha(offset);
			}
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}

	private void animateTablet(View v, float rot) {
		if (v != null) {
			v.setPivotX(v.getMeasuredWidth() * 0.5f);
			v.setPivotY(v.getMeasuredHeight() * 0.5f);
			v.setRotationY(rot);
		}
	}
}
