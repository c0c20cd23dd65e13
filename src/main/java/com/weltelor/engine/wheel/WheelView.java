/*
 * Wheel picker that draws a highlight band in the middle, with the adapter's item views above and
 * below currentItem shifted by scrollingOffset while dragging. Dragging moves the offset and steps
 * currentItem each time the offset passes half a row. A tap without a drag selects the tapped row.
 * Item views are created once per index and cached until a new adapter is set. Every real change
 * of currentItem notifies the changing listeners with the old and new index.
 */
package com.weltelor.engine.wheel;

import java.util.LinkedList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ralsania.yunjs.R;

/**
 * 滚轮选择控件：上下拖动或点击上下的项来选中，选中项在中间
 */
public class WheelView extends View {

	/** visibleItems 不大于0时显示的行数 */
	private static final int DEF_VISIBLE_ITEMS = 3;

	private int visibleItems = DEF_VISIBLE_ITEMS;
	private int currentItem = 0;
	private WheelViewAdapter viewAdapter;
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private SparseArray<View> itemViews = new SparseArray<View>();
	private int itemHeight = 0;
	private Drawable centerDrawable;

	// 拖动
	private float lastY;
	private float downY;
	private boolean isScrolling;
	private int scrollingOffset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	private void initData(Context context) {
		centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// Clears the cached views and height so the new adapter's rows are rebuilt and remeasured.
		itemViews.clear();
		itemHeight = 0;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 选中某项，选中项改变时通知 OnWheelChangedListener
	 */
	public void setCurrentItem(int index) {
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	private void changeCurrentItem(int index) {
		if (viewAdapter == null || index < 0
				|| index >= viewAdapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private View getItemView(int index) {
		View view = itemViews.get(index);
		if (view == null) {
			// No recycled view or parent is passed, so each index gets its own view, which is kept
			// in itemViews.
			view = viewAdapter.getItem(index, null, null);
			itemViews.put(index, view);
		}
		return view;
	}

	private int getItemHeight() {
		if (itemHeight == 0) {
			if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
				View view = getItemView(0);
				// Item 0's natural height becomes the height of every row; if it is 0, the
				// fallback is 40 dp, e.g. 80 px at density 2.
				view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemHeight = view.getMeasuredHeight();
			}
			if (itemHeight == 0) {
				itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
			}
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			int rows = visibleItems > 0 ? visibleItems : DEF_VISIBLE_ITEMS;
			int h = getItemHeight() * rows + getPaddingTop() + getPaddingBottom();
			// e.g. itemHeight 80, 3 rows and no padding give 240, capped by the parent's limit
			// under AT_MOST.
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(h, height) : h;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemH = getItemHeight();
		int width = getWidth();
		int top = (getHeight() - itemH) / 2;
		centerDrawable.setBounds(0, top, width, top + itemH);
		centerDrawable.draw(canvas);
		if (viewAdapter == null) {
			return;
		}
		// With height 240 and itemH 80, rows = 240/80/2 + 1 = 2, so indices currentItem-2 to
		// currentItem+2 are drawn; the extra row fills the edge while the wheel is dragged.
		int rows = getHeight() / itemH / 2 + 1;
		for (int i = -rows; i <= rows; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= viewAdapter.getItemsCount()) {
				continue;
			}
			View view = getItemView(index);
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemH, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, itemH);
			canvas.save();
			// Row i is drawn i rows away from the centered band, moved by the drag offset.
			canvas.translate(0, top + i * itemH + scrollingOffset);
			view.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return false;
		}
		int itemH = getItemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = downY = event.getY();
			isScrolling = false;
			if (getParent() != null) {
				// Stops a scrolling parent from taking over vertical drags.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getY() - downY) > ViewConfiguration.get(getContext())
					.getScaledTouchSlop()) {
				isScrolling = true;
			}
			scrollingOffset += (int) (event.getY() - lastY);
			lastY = event.getY();
			// 向下拖动显示上面的项，向上拖动显示下面的项
			while (scrollingOffset > itemH / 2 && currentItem > 0) {
				scrollingOffset -= itemH;
				changeCurrentItem(currentItem - 1);
			}
			while (scrollingOffset < -itemH / 2
					&& currentItem < viewAdapter.getItemsCount() - 1) {
				scrollingOffset += itemH;
				changeCurrentItem(currentItem + 1);
			}
			// At the first or last item the offset is limited to half a row.
			scrollingOffset = Math.max(-itemH / 2, Math.min(itemH / 2, scrollingOffset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (!isScrolling) { // 点击上面或下面的项
				// e.g. with height 240 and itemH 80, a tap at y 200 gives (200-120)/80 = 1,
				// selecting the next item; a tap on the center row gives 0.
				int steps = Math.round((event.getY() - getHeight() / 2f) / itemH);
				changeCurrentItem(currentItem + steps);
			}
			scrollingOffset = 0;
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			scrollingOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
