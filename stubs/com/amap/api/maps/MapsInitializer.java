// Stand-in for the AMap map SDK: where offline map data would be kept.
package com.amap.api.maps;

public class MapsInitializer {
	public static String sdcardDir = "";
}
