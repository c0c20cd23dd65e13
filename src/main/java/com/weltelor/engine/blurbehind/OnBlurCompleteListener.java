package com.weltelor.engine.blurbehind;

/**
 * Library - completion listener.
 */
public interface OnBlurCompleteListener {

	/**
	 * Trigger this method when blur is complete.
	 */
	void onBlurComplete();

}
