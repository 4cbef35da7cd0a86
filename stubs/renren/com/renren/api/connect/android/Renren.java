/*
 * Stand-in for the Renren SDK's client (not to be had here): nothing is sent to
 * Renren; it keeps what was published through it. Not the SDK itself.
 */
package com.renren.api.connect.android;

import java.util.ArrayList;
import java.util.List;

public class Renren {
	/** Each status text or photo caption published, in order. */
	public final List<String> published = new ArrayList<String>();
	/** The last photo file published. */
	public java.io.File photo;
}
