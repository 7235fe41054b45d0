/*
 * A location helper used as a single shared instance, kept in MyApplication.locationManager rather
 * than in a field of its own. start runs the inherited start and, the first time, registers a
 * connectivity receiver. On each connectivity change, the receiver switches to high accuracy when
 * a network is present and to device sensors when none is. destroy unregisters the receiver and
 * clears the shared slot, so the next getInstance builds a fresh manager.
 */
package com.welvenix.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

public class MyLocationManager extends LocationHelper {
	
	private boolean connectionRegistered = false;
	private ConnectionChangeReceiver connectionReceiver = null;
	
	private MyLocationManager(){
		
	}
	
	public static MyLocationManager getInstance(){
		if(MyApplication.locationManager == null)
			MyApplication.locationManager = new MyLocationManager();
		return MyApplication.locationManager;
	}
	
	@Override
	public void start(Context context, Handler handler){
		super.start(context, handler);
		
		// The flag keeps repeated start calls from registering the receiver more than once.
		if(!connectionRegistered)
			registerConnectionReceiver();
		
	}
	
	public class ConnectionChangeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The mode switches only when needed: online while in sensor mode goes to high
			// accuracy, and offline while not in sensor mode goes to device sensors.
			if(AppUtils.isNetworkConnected(context)){
				if(getInstance().isDeviceSensorMode())
					getInstance().startHighAccuracy();
			}else{
				if(!getInstance().isDeviceSensorMode())
					getInstance().startDeviceSensors();
			}
		}
		
	}
	private void registerConnectionReceiver(){
		IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		connectionReceiver = new ConnectionChangeReceiver();
		// The receiver is registered on the application context, so it stays registered after the
		// starting Activity ends, until destroy.
		context.getApplicationContext().registerReceiver(connectionReceiver, filter);
		connectionRegistered = true;
	}
	
	private void unregisterConnectionReceiver(){
		context.getApplicationContext().unregisterReceiver(connectionReceiver);
		connectionRegistered = false;
	}
	
	@Override
	public void destroy(){
		super.destroy();
		
		if(connectionRegistered)
			unregisterConnectionReceiver();
		
		MyApplication.locationManager = null;
	}
	
}
