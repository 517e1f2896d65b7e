package com.alrovio.mobile.android.callback;

/**
 * Callback for a finished request: errorcallback with the error text, or rendercallback with the
 * answer and the key of the connection that asked for it.
 */
public interface ResponseCallback {

	public void errorcallback(String error);

	/**
	 * connection_key tells which of several requests this answer belongs to.
	 */
	public void rendercallback(String data, String connection_key);
}
