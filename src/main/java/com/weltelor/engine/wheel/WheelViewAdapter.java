package com.weltelor.engine.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface.
 */
public interface WheelViewAdapter {
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Get a View that displays an empty wheel item placed before the first or after the last wheel item.
	 * @param convertView the old view to reuse if possible. Note: You should check that this view is not null and of an appropriate type before using. 
	 * @param parent the parent that this view will eventually be attached to
	 * @return the wheel empty item view.
	 */
	View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * Get a View that displays the data at the specified position in the data set. You can either create a View manually or inflate it from an XML layout file. 
	 * When the View is inflated, the parent View (GridView, ListView...) will apply layout parameters defined in the layout file 
	 * and you will not need to call {@code ViewGroup#addView(View, android.view.ViewGroup.LayoutParams)} 
	 * and {@link LayoutInflater#inflate(int, ViewGroup, boolean)}
	 * @param index the position of the item whose view we want.
	 * @param convertView the old view to reuse if possible. Note: You should check that this view is not null and of an appropriate type before using. 
	 * @param parent the parent that this view will eventually be attached to
	 * @return the wheel item view.
	 */
	View getItem(int index, View convertView, ViewGroup parent);
	
	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * @param observer the object that gets notified when the data set changes.
 	 */
	void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * Unregister an observer that has previously been registered with this adapter via registerDataSetObserver(android.database.DataSetObserver).
	 * @param observer the object to unregister.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
