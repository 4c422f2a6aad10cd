/*
 * Callback delivering one result message string to its receiver.
 */
package com.ixvelio.android.callback;

public interface SectionListener {
	public void onResult(String msg);
}
