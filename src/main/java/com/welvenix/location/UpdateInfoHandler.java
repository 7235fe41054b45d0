package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

/**
 * The Class UpdateInfoHandler.
 */
class UpdateInfoHandler extends Handler {

	/** The activity. */
	final UpdateInfoActivity activity;
	
	
	/**
	 * Instantiates a new update info handler.
	 *
	 * @param activity the activity
	 */
	UpdateInfoHandler(UpdateInfoActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Dismissed first, so the loading dialog closes whatever the parse outcome is.
		AppUtils.dismissDialog(activity.loadingDialog);
		HttpHelper.ResponseCallback callback = new UpdateInfoResponseCallback(this);
		// msg.obj must hold the raw response; its text is what gets parsed.
		HttpHelper.parseResponse(msg.obj.toString(), callback);
	}
}
