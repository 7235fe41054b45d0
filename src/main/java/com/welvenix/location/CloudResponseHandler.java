/*
 * Receives the raw HTTP reply for a CloudAroundSearch. It dismisses that search's progress dialog,
 * logs the text and parses it with a CloudJsonCallback bound to this handler.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

class CloudResponseHandler extends Handler{
	
	final CloudAroundSearch searchTask;
	
	CloudResponseHandler(CloudAroundSearch search){
		searchTask = search;
	}

	@Override
	public void handleMessage(Message msg) {
		AppUtils.dismissDialog(searchTask.progressDialog);
		
		// msg.obj must be non-null, or toString throws here.
		String respContent = msg.obj.toString();
		AppUtils.logDebug("getCloudItem", respContent);
		
		HttpHelper.parseResponse(respContent,
				new CloudJsonCallback(this));
	}
}
