/*
 * Stand-in for the Renren SDK's publisher (not to be had here): a publish is
 * kept on the Renren client and answered at once. Not the SDK itself.
 */
package com.renren.api.connect.android;

import com.renren.api.connect.android.common.AbstractRequestListener;
import com.renren.api.connect.android.photos.PhotoUploadRequestParam;
import com.renren.api.connect.android.photos.PhotoUploadResponseBean;
import com.renren.api.connect.android.status.StatusSetRequestParam;
import com.renren.api.connect.android.status.StatusSetResponseBean;

public class AsyncRenren {
	private final Renren renren;

	public AsyncRenren(Renren renren) {
		this.renren = renren;
	}

	public void publishStatus(StatusSetRequestParam param,
			AbstractRequestListener<StatusSetResponseBean> listener, boolean truncOption) {
		renren.published.add(param.status);
		listener.onComplete(new StatusSetResponseBean(param.status));
	}

	public void publishPhoto(PhotoUploadRequestParam param,
			AbstractRequestListener<PhotoUploadResponseBean> listener) {
		renren.published.add(param.caption);
		renren.photo = param.file;
		listener.onComplete(new PhotoUploadResponseBean(param.file, param.caption));
	}
}
