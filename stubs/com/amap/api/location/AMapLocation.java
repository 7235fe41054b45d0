// Stand-in for the AMap location SDK: a fix of Android's LocationManager, handed on with error code 0.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {
	public AMapLocation(Location fix) {
		super(fix);
	}

	public int getErrorCode() {
		return 0;
	}

	// 1 is a satellite fix (LocationHelper.isAccuracyMode), 5 one from the network.
	public int getLocationType() {
		return LocationManager.GPS_PROVIDER.equals(getProvider()) ? 1 : 5;
	}
}
