/*
 * Stand-in for the Renren SDK's photo upload request (not to be had here). Not the SDK itself.
 */
package com.renren.api.connect.android.photos;

import java.io.File;

public class PhotoUploadRequestParam {
	public String caption;
	public File file;

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setFile(File file) {
		this.file = file;
	}
}
