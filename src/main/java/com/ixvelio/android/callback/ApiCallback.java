/*
 * Receives web request outcomes; ApiRequestTask picks the method from the reply's status.
 */
package com.ixvelio.android.callback;

public interface ApiCallback {
	public void onResult(String action, String msg);
	public void onError(String action, String msg);
	public void onTimeout();
	public void onCancel(String action, String msg);
}
