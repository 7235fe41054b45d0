// Stand-in for the AMap search SDK's WalkRouteResult: only a listener parameter type here.
package com.amap.api.services.route;

public class WalkRouteResult {
}
