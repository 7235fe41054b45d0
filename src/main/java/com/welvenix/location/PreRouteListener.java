/*
 * Handles the first driving route search for a RouteCalculator. A result with code 0 and at least
 * one path stores the first path's steps and starts the area search along them. Anything else is
 * logged and its code sent to the calculator's callback. Walk and bus results are ignored.
 */
package com.welvenix.location;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

class PreRouteListener implements RouteSearch.OnRouteSearchListener {
	
	final RouteCalculator routeHelper;

	PreRouteListener(RouteCalculator calculator) {
		routeHelper = calculator;
	}
	
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int code) {

		if (code == 0 && result.getPaths() != null
				&& result.getPaths().size() > 0) {
			routeHelper.steps = result.getPaths().get(0).getSteps();
			routeHelper.startAreaSearch(routeHelper.steps);

		} else {
			AppUtils.logDebug("preRoutesearch", "preRouteSearch error code" + code);
			// Code 0 with no paths also lands here. It sends an empty message with what 0 and no
			// obj.
			routeHelper.callback.sendEmptyMessage(code);
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int code) {

	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int code) {

	}

}
