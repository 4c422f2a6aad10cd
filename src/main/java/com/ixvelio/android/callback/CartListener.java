/*
 * Callback reporting a named action's status code and an arbitrary value.
 */
package com.ixvelio.android.callback;

public interface CartListener {
	public void onAction(String action,int status, Object value);
}
