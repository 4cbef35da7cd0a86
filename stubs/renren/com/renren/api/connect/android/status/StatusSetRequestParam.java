/*
 * Stand-in for the Renren SDK's status request (not to be had here). Not the SDK itself.
 */
package com.renren.api.connect.android.status;

public class StatusSetRequestParam {
	public final String status;

	public StatusSetRequestParam(String status) {
		this.status = status;
	}
}
