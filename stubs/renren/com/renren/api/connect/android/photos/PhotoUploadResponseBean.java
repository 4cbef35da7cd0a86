/*
 * Stand-in for the Renren SDK's photo upload answer (not to be had here). Not the SDK itself.
 */
package com.renren.api.connect.android.photos;

import java.io.File;

public class PhotoUploadResponseBean {
	public final File file;
	public final String caption;

	public PhotoUploadResponseBean(File file, String caption) {
		this.file = file;
		this.caption = caption;
	}
}
