/*
 * Handles driving routes computed around avoid areas. For a non-zero carType, it checks whether
 * the first path enters one of routeResult's areas. If so, and the limits allow, it adds that
 * polygon to avoidAreas and recalculates without reporting. Otherwise the route, possibly marked
 * truncated, is sent to the callback with the search code as what.
 */
package com.welvenix.location;

import android.os.Message;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.List;

class ReplanRouteListener implements RouteSearch.OnRouteSearchListener {

	final RouteCalculator routeHelper;

	ReplanRouteListener(RouteCalculator calculator) {
		routeHelper = calculator;
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int code) {

		if (code == 0 && result.getPaths() != null
				&& result.getPaths().size() > 0) {
			// carType 0 skips the area check, and the route is reported as returned.
			if(routeHelper.carType!=0)
			{
				List<DriveStep> steps = result.getPaths().get(0).getSteps();
				
				RouteCalculator.ContainingArea containing = routeHelper.findContainingArea(
						routeHelper.routeResult.areas, steps);
				
				// An index of -1 means no area contains the route, so it is reported unchanged.
				if(containing.index >-1) //会侵入安全区域
				{
					// Two limits stop endless replanning: at most 32 replans, and a polygon
					// already avoided is not added again.
					if ((routeHelper.replanCount < 32)
							&& !routeHelper.avoidAreas.contains(containing.polygon)) {
						routeHelper.replanCount++;
						
						// Inserted at the front, so the cap below removes the last entry and never
						// the new one.
						routeHelper.avoidAreas.add(0, containing.polygon);
						routeHelper.routeResult.truncated = false; //因为添加了区域，所以不存在截断属性了
						
						int size = routeHelper.avoidAreas.size();
						AppUtils
								.logDebug("replan", "add one avoid size=" + size);
						//超过避让区域最大32，则去除最后一个
						if (size > 32) {
							// For example, 32 entries plus this one make 33, and the entry at
							// index 32 is dropped.
							routeHelper.avoidAreas.remove(size - 1);
						}
						
						routeHelper.calculateAvoidRoute();
						return;
					} else {
						//不允许再前进了
						routeHelper.routeResult.truncated = true;
					}
				}
			}
		}

		AppUtils.logDebug("routesearch", "send route result code=" + code);
		Message msg = new Message();
		msg.what = code;
		// The route is attached even for a non-zero code, with what carrying that code.
		routeHelper.routeResult.route = result;
		msg.obj = routeHelper.routeResult;
		routeHelper.callback.sendMessage(msg);
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int code) {

	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int code) {

	}

}
