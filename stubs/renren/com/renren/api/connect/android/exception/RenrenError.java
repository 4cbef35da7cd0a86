/*
 * Stand-in for the Renren SDK's error (not to be had here). Not the SDK itself.
 */
package com.renren.api.connect.android.exception;

public class RenrenError extends RuntimeException {
	private final int errorCode;

	public RenrenError(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
