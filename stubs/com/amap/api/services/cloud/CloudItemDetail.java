// Stand-in for the AMap search SDK's CloudItemDetail: only a listener parameter type here.
package com.amap.api.services.cloud;

public class CloudItemDetail {
}
