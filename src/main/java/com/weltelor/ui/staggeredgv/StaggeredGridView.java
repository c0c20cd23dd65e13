/*
 * Masonry grid on a ScrollView whose one child, Columns, holds a view per adapter item. fillViews
 * discards all item views and asks the adapter for each again, on setAdapter and every data
 * change; Columns stacks each item under the shortest column and reuses the recorded positions in
 * onLayout.
 */
package com.weltelor.ui.staggeredgv;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import com.ralsania.yunjs.R;

/**
 * 瀑布流：按列排放适配器的每一项，每项放到当前最短的一列，整体可上下滚动
 */
public class StaggeredGridView extends ScrollView {

	private ListAdapter mAdapter;
	private Columns mColumns;
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StaggeredGridView);
		mColumns = new Columns(context, ta.getInt(R.styleable.StaggeredGridView_numColumns, 2),
				ta.getDimensionPixelSize(R.styleable.StaggeredGridView_itemMargin, 0));
		ta.recycle();
		addView(mColumns, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// Unregistering first keeps the old adapter from refilling this view after the swap.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fillViews();
	}

	private void fillViews() {
		mColumns.removeAllViews();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// A null convertView means every item view is built anew on each fill; nothing is
				// recycled.
				mColumns.addView(mAdapter.getView(i, null, mColumns));
			}
		}
	}

	/**
	 * 放各项的容器：列宽相同，每项放到最短的一列下面
	 */
	private static class Columns extends ViewGroup {
		private int mColCount;
		private int mItemMargin;
		private int[] mItemLeft;
		private int[] mItemTop;

		Columns(Context context, int colCount, int itemMargin) {
			super(context);
			// A column count of zero or less falls back to two, which also avoids dividing by zero
			// below.
			mColCount = colCount > 0 ? colCount : 2;
			mItemMargin = itemMargin;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int colWidth = (width - mItemMargin * (mColCount + 1)) / mColCount;
			int[] bottoms = new int[mColCount];
			mItemLeft = new int[getChildCount()];
			mItemTop = new int[getChildCount()];
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.measure(MeasureSpec.makeMeasureSpec(colWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				int col = 0;
				for (int c = 1; c < mColCount; c++) {
					// Strict less-than makes ties go to the leftmost column.
					if (bottoms[c] < bottoms[col]) {
						col = c;
					}
				}
				mItemLeft[i] = mItemMargin + col * (colWidth + mItemMargin);
				mItemTop[i] = bottoms[col] + mItemMargin;
				// Example: width 1000, margin 10, two columns give colWidth 485 at lefts 10 and
				// 505; items 300, 200, 100 high go to col 0 top 10, col 1 top 10, col 1 top 220,
				// height 320 + 10 = 330.
				bottoms[col] = mItemTop[i] + child.getMeasuredHeight();
			}
			int height = 0;
			for (int b : bottoms) {
				height = Math.max(height, b);
			}
			setMeasuredDimension(width, height + mItemMargin);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			// Bounded by both counts because children added after the last measure have no
			// recorded slot yet.
			for (int i = 0; i < getChildCount() && i < mItemLeft.length; i++) {
				View child = getChildAt(i);
				child.layout(mItemLeft[i], mItemTop[i], mItemLeft[i] + child.getMeasuredWidth(),
						mItemTop[i] + child.getMeasuredHeight());
			}
		}
	}
}
