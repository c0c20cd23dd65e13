/*
 * Stands in for the outside pull-to-refresh list library (me.maxwin.view, XListView), which no
 * registry reached here serves: the listener told when the list is pulled down to refresh.
 */
package me.maxwin.view;

public interface IXListViewRefreshListener {
	void onRefresh();
}
