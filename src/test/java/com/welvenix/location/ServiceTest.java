/*
 * Tests the background location service and MyLocationManager in Robolectric. The first test
 * launches the app logged in and picks up the service intent the splash starts. Robolectric does
 * not run a started service by itself, so the test builds the service from that intent and checks
 * its foreground notification. It then checks that a moved location reaches MyLocationManager and
 * that exiting stops the service and clears MyApplication.locationManager. The second test
 * switches the shadow ConnectivityManager's network off and on and sends CONNECTIVITY_CHANGE. The
 * location mode must follow, and a network fix injected by networkFix must count only while a
 * network is present.
 */
package com.welvenix.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job 17: the background location service and the location manager it keeps company. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
	@Test
	public void theServiceStartsWithTheSplashAndStopsWithTheApp() throws Exception {
		String phone = AppRunner.newUser("abc123");
		AppRunner.login(phone, "abc123");
		// Set as after an earlier login, so the splash is expected to go straight to the main map.
		AppUtils.setPreference(AppRunner.context(), "isshowusetips", "true");
		AppRunner.setLocation(39.9087, 116.3975);
		AppRunner app = new AppRunner();
		Activity welcome = app.launch();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MyService.class.getName(), started.getComponent().getClassName());
		// create() and then startCommand run the service's lifecycle on the recorded intent.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
		Notification ongoing = shadowOf(service.get()).getLastForegroundNotification();
		assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);

		assertTrue(app.waitFor(() -> app.top() instanceof MainActivity));
		AppRunner.setLocation(39.9200, 116.4100);
		// Running 2.5 s of looper time lets periodic location updates pick up the moved position.
		app.run(2500);
		assertEquals(39.92, MyLocationManager.getInstance().getLocation().getLatitude(), 1e-6);

		app.top().onBackPressed();
		((MainActivity) app.top()).tipsDialog.findViewById(R.id.comfirm_btn).performClick();
		app.run(200);
		assertTrue(welcome.isFinishing());
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(MyService.class.getName(), stopped.getComponent().getClassName());
		service.destroy();
		assertTrue(shadowOf(service.get()).isForegroundStopped());
		assertNull(MyApplication.locationManager);
	}

	/** Without a network the location manager takes satellite fixes only, with it network fixes too. */
	@Test
	public void theLocationModeFollowsTheNetwork() {
		AppRunner.setLocation(39.9087, 116.3975);
		AppRunner app = new AppRunner();
		app.launch();
		app.run(300);
		MyLocationManager manager = MyLocationManager.getInstance();
		assertFalse(manager.isDeviceSensorMode());

		ConnectivityManager cm = (ConnectivityManager) AppRunner.context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline to the app.
		shadowOf(cm).setActiveNetworkInfo(null);
		AppRunner.context().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		app.run(300);
		assertTrue(manager.isDeviceSensorMode());
		networkFix(31.2304, 121.4737);
		app.run(2500);
		// In sensor mode the Shanghai network fix is ignored, so the latitude stays at the
		// satellite position.
		assertEquals(39.9087, manager.getLocation().getLatitude(), 1e-6);

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		AppRunner.context().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		app.run(300);
		assertFalse(manager.isDeviceSensorMode());
		// Once Wi-Fi is back, the network fix counts and replaces the earlier position.
		assertEquals(31.2304, manager.getLocation().getLatitude(), 1e-6);
	}

	private static void networkFix(double lat, double lng) {
		LocationManager lm = (LocationManager) AppRunner.context().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(30);
		// The fix is timed 1 s ahead so it is newer than any fix already known and is chosen as
		// the latest.
		l.setTime(System.currentTimeMillis() + 1000);
		l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(l);
	}
}
