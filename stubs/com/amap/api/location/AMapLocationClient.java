// Stand-in for the AMap location SDK: hands on the fixes of Android's LocationManager at the option's interval.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption.AMapLocationMode mode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
	private long interval = 2000;
	private boolean once;
	private final List<String> providers = new ArrayList<String>();
	private Location latest;

	private final LocationListener fixes = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			latest = location;
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			Location fix = newestFix();
			if (fix != null && listener != null)
				listener.onLocationChanged(new AMapLocation(fix));
			if (once && fix != null)
				stopLocation();
			else
				handler.postDelayed(this, interval);
		}
	};

	public AMapLocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void unRegisterLocationListener(AMapLocationListener listener) {
		if (this.listener == listener)
			this.listener = null;
	}

	// The client keeps the option's values as they are now.
	public void setLocationOption(AMapLocationClientOption option) {
		mode = option.locationMode;
		interval = option.interval;
		once = option.onceLocation;
	}

	// Device sensors use the GPS alone; high accuracy also takes network fixes. The first fix
	// known is handed on at once, then the newest one every interval.
	public void startLocation() {
		stopLocation();
		List<String> wanted = new ArrayList<String>();
		wanted.add(LocationManager.GPS_PROVIDER);
		// Any mode other than high accuracy gets GPS alone here, so Battery_Saving also asks for
		// satellite fixes. In the AMap SDK that mode locates by network only.
		if (mode == AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
			wanted.add(LocationManager.NETWORK_PROVIDER);
		for (String provider : wanted) {
			if (locationManager.getAllProviders().contains(provider)) {
				providers.add(provider);
				locationManager.requestLocationUpdates(provider, interval, 0, fixes, Looper.getMainLooper());
			}
		}
		handler.post(tick);
	}

	public void stopLocation() {
		handler.removeCallbacks(tick);
		locationManager.removeUpdates(fixes);
		providers.clear();
		latest = null;
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	private Location newestFix() {
		Location newest = latest;
		for (String provider : providers) {
			Location known = locationManager.getLastKnownLocation(provider);
			if (known != null && (newest == null || known.getTime() > newest.getTime()))
				newest = known;
		}
		return newest;
	}
}
