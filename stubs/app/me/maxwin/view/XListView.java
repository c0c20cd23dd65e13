/*
 * Stands in for the outside pull-to-refresh list library (me.maxwin.view, XListView), which no
 * registry reached here serves. A ListView with a header that shows the refresh state and the last
 * refresh time, and a footer. startRefresh or pulling the top of the list down calls onRefresh;
 * scrolling to the end or tapping the footer calls onLoadMore.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

	private final static int PULL_DISTANCE = 120;

	private IXListViewRefreshListener mRefreshListener;
	private IXListViewLoadMore mLoadMoreListener;
	private TextView mHeaderView;
	private TextView mFooterView;
	private String mTime = "";
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	private boolean mReady = false;
	private float mDownY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setPadding(0, 15, 0, 15);
		// the header shows only while pulling or refreshing; its frame folds to nothing otherwise
		LinearLayout header = new LinearLayout(context);
		header.addView(mHeaderView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addHeaderView(header, null, false);
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(0, 15, 0, 15);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(mFooterView, null, false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		showState();
	}

	public void setPullRefreshEnable(IXListViewRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setPullLoadEnable(IXListViewLoadMore listener) {
		mLoadMoreListener = listener;
	}

	public void setRefreshTime(String time) {
		mTime = time;
		showState();
	}

	public void startRefresh() {
		mRefreshing = true;
		showState();
		if (mRefreshListener != null) {
			mRefreshListener.onRefresh();
		}
	}

	public void NotRefreshAtBegin() {
		mRefreshing = false;
		showState();
	}

	public void stopRefresh() {
		mRefreshing = false;
		showState();
	}

	public void stopLoadMore() {
		mLoading = false;
		showState();
	}

	private void loadMore() {
		if (mLoadMoreListener != null && !mLoading) {
			mLoading = true;
			showState();
			mLoadMoreListener.onLoadMore();
		}
	}

	private void showState() {
		String hint = mRefreshing ? "正在加载..." : mReady ? "松开刷新数据" : "下拉刷新";
		mHeaderView.setText(hint + "\n最近更新：" + mTime);
		mHeaderView.setVisibility(mRefreshing || mReady ? VISIBLE : GONE);
		mFooterView.setText(mLoading ? "正在加载..." : "查看更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				boolean ready = !mRefreshing && getFirstVisiblePosition() == 0 && mDownY >= 0
						&& ev.getRawY() - mDownY > PULL_DISTANCE;
				if (ready != mReady) {
					mReady = ready;
					showState();
				}
				break;
			default:
				if (mReady) {
					mReady = false;
					startRefresh();
				}
				mDownY = -1;
				break;
		}
		return super.onTouchEvent(ev);
	}
}
