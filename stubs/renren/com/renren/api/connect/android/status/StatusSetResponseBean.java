/*
 * Stand-in for the Renren SDK's status answer (not to be had here). Not the SDK itself.
 */
package com.renren.api.connect.android.status;

public class StatusSetResponseBean {
	public final String status;

	public StatusSetResponseBean(String status) {
		this.status = status;
	}
}
