/*
 * Turns cloud search results into restriction overlays on the searcher's map, then passes the same
 * message code on to the searcher's own handler when one is set, whether or not anything was
 * drawn.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.cloud.CloudResult;

import java.util.List;

class CloudResultHandler extends Handler {
	final TruckRestrictionMap.RestrictionSearcher searcher;
	
	CloudResultHandler(TruckRestrictionMap.RestrictionSearcher searcher) {
		this.searcher = searcher;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				if (MyApplication.userInfo.loggedIn) {
					CloudResult result = (CloudResult) msg.obj;
					List<CloudItem> clouds = result.getClouds();
					// Old overlays are cleared only when the result holds items, so an empty
					// result, or a user not logged in, leaves the previous drawing in place.
					if ((clouds != null) && (clouds.size() > 0)) {
						int count = clouds.size();
						searcher.clearOverlays();
						for (int i = 0; i < count; i++) {
							CloudItem item = clouds.get(i);
							boolean allowed = (searcher.searchAll) ? TruckRestrictionMap
									.appliesNow(item) : TruckRestrictionMap
									.appliesIgnoringTime(item);
							if (allowed) {
								TruckRestrictionMap.drawRestrictionItem(searcher.map,
										item, searcher.polygons,
										searcher.markers);
							}
						}
					}
				}
				
				break;
		}
		if(searcher.handler != null) {
			searcher.handler.sendEmptyMessage(msg.what);
		}
	}

}
