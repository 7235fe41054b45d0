/*
 * Handles the merged cloud items for a RouteCalculator. Success adds them to routeResult, filters
 * them, rebuilds the areas, adds those to avoidAreas, refreshes and starts the avoid-route
 * calculation. Any other code goes to the calculator's callback and is logged.
 */
package com.welvenix.location;

import android.os.Handler;

import com.amap.api.services.cloud.CloudItem;

import java.util.List;

class CloudSearchHandler extends Handler {

	final RouteCalculator routeHelper;

	CloudSearchHandler(RouteCalculator calculator) {
		routeHelper = calculator;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		if (msg.what == 0) {
			// Unchecked cast, so the sender must put a List<CloudItem> in obj.
			List<CloudItem> items = (List<CloudItem>) msg.obj;
			routeHelper.routeResult.items.addAll(items);
			
			//过滤掉 
			routeHelper.filterRouteResult();
			//重构数据结构以便于处理
			routeHelper.routeResult.areas = RouteCalculator.MergedRoute.toAreas(routeHelper.routeResult.items);

			// The areas are built after filtering, so removed items never become avoid areas.
			routeHelper.avoidAreas.addAll(routeHelper.routeResult.areas);

			AppUtils.logDebug("searchcloud", "get search cloud result now searchRoute");

			// The avoid list is refreshed before calculateAvoidRoute, which runs last.
			routeHelper.refreshAvoidAreas();
			routeHelper.calculateAvoidRoute();
			
		} else {
			routeHelper.callback.sendEmptyMessage(msg.what);
			AppUtils.logError("searchCloud", "search cloud error:"
					+ msg.what);
		}

	}
}
