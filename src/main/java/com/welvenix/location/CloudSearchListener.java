package com.welvenix.location;

import android.os.Message;

import com.amap.api.services.cloud.CloudItemDetail;
import com.amap.api.services.cloud.CloudResult;
import com.amap.api.services.cloud.CloudSearch;

/**
 * Forwards cloud search results to the helper's handler.
 */
class CloudSearchListener implements CloudSearch.OnCloudSearchListener {

	/** The helper. */
	final CloudSearchHelper helper;
	
	/**
	 * Instantiates a new cloud search listener.
	 *
	 * @param helper the helper
	 */
	CloudSearchListener(CloudSearchHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public void onCloudItemDetailSearched(CloudItemDetail detail, int code) {
		// DO NOTHING
	}

	@Override
	public void onCloudSearched(CloudResult result, int code) {
		Message msg = new Message();
		if (code == 0) {
			// what is 0 with a result, -1 for success without one, otherwise the SDK code;
			// receivers treat every non-zero what as failure.
			if (result == null) {
				// success without a result is reported as -1
				msg.what = -1;
			} else {
				msg.what = 0;
				msg.obj = result;
			}
		} else {
			msg.what = code;
		}
		// init must have set the handler, or this fails.
		helper.handler.sendMessage(msg);
	}

}
