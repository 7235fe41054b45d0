package com.welvenix.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Message;
import android.widget.EditText;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules navigation and the not-satisfied feedback rest on. */
@RunWith(RobolectricTestRunner.class)
public class NaviRulesTest {
	/** Metres per degree of latitude, and of longitude at 39.93°, on the earth the map stand-in uses. */
	private static final double LAT_M = 111195, LNG_M = 111195 * Math.cos(Math.toRadians(39.93));

	/**
	 * Navigation along a straight route due south, from 39.95,116.30 to 39.90,116.30, planned and
	 * started as the main screen does when it resumes the last navigation.
	 */
	private static MyNaviActivity navigation() throws Exception {
		AppRunner app = AppRunner.mainScreen(AppRunner.newUser("abc123"), 39.95, 116.30);
		MainActivity main = (MainActivity) app.top();
		NaviRouteManager planner = main.naviManager.planner;
		planner.planRoute(main, new LatLonPoint(39.95, 116.30), new LatLonPoint(39.90, 116.30), null, 4, 1,
				new RouteResultHandler(main));
		planner.startSegmentRouting();
		assertTrue(app.waitFor(() -> app.top() instanceof MyNaviActivity && ((MyNaviActivity) app.top()).navigationStarted));
		return (MyNaviActivity) app.top();
	}

	/** A fix the given metres east of the route at the latitude. */
	private static LatLng east(double lat, double metres) {
		return new LatLng(lat, 116.30 + metres / LNG_M);
	}

	@Test
	public void aFixIsMeasuredFromItsProjectionOnTheRoute() throws Exception {
		MyNaviActivity navi = navigation();
		// between two vertices of the line: from the projection, not from the nearest vertex (380 m away)
		navi.onLocationUpdate(east(39.93, 100));
		assertEquals(100, navi.distanceToCar(), 1);
		assertEquals(0.03 * LAT_M, navi.distanceToEnd(), 2);
		navi.onLocationUpdate(east(39.92, 0));
		assertEquals(0, navi.distanceToCar());
		assertEquals(0.02 * LAT_M, navi.distanceToEnd(), 2);
	}

	@Test
	public void theRouteIsReplannedOnlyWhenTheTruckDriftsFarEnoughFromIt() throws Exception {
		MyNaviActivity navi = navigation();
		// early in the route (under 3 track points) only 500 m or more counts
		navi.onLocationUpdate(east(39.948, 300));
		assertFalse(navi.recalculating);
		navi.onLocationUpdate(east(39.945, 0));
		assertEquals(3, navi.trackPoints.size());
		// 40 m and 65 m (each more than 10 m worse) only move the baseline, and so does 80 m: over
		// 70 m but not 20 m above 65 m; 105 m is more than 20 m above 80 m
		navi.onLocationUpdate(east(39.938, 40));
		navi.onLocationUpdate(east(39.937, 65));
		navi.onLocationUpdate(east(39.936, 80));
		assertFalse(navi.recalculating);
		navi.onLocationUpdate(east(39.935, 105));
		assertTrue(navi.recalculating);
	}

	@Test
	public void arrivalIsReportedWithinAThresholdThatGrowsWithTheRoute() throws Exception {
		MyNaviActivity navi = navigation();
		float[][] cases = { { 2500, 501, 0 }, { 2500, 500, 1 }, { 1500, 201, 0 }, { 1500, 200, 1 }, { 800, 100, 0 },
				{ 800, 99, 1 }, { 400, 30, 0 }, { 400, 29, 1 } };
		for (float[] c : cases) {
			navi.nearArrivalNotified = false;
			navi.totalDistance = c[0];
			navi.passedDistance = c[0] - c[1];
			navi.checkArrivalNear();
			assertEquals(c[0] + " m route, " + c[1] + " m left", c[2] == 1, navi.nearArrivalNotified);
		}
		assertEquals("", AppUtils.getPreference(navi, "S_LAST_NAVI_PLAN_KEY"));
		// at the end, without the satisfaction question, navigation just ends
		AppUtils.setTipsSatisfied(navi, false);
		navi.onLocationUpdate(new LatLng(39.90, 116.30));
		assertTrue(navi.naviEnded);
		assertTrue(navi.isFinishing());
	}

	@Test
	public void feedbackNeedsFiveCharacters() throws Exception {
		AppRunner.login(AppRunner.newUser("abc123"), "abc123");
		AppRunner app = new AppRunner();
		SendNotSatisfyActivity send = (SendNotSatisfyActivity) app.start(new Intent(AppRunner.context(), SendNotSatisfyActivity.class));
		EditText detail = (EditText) send.findViewById(R.id.editText_detail);
		detail.setText("不好用了");
		app.click(R.id.button_send);
		assertEquals("请输入多于5个字的描述", ShadowToast.getTextOfLatestToast());
		assertFalse(send.dialog.isShowing());
	}

	@Test
	public void feedbackThatCannotBeSentIsKeptForTheNextLogin() throws Exception {
		String phone = AppRunner.newUser("abc123");
		AppRunner.login(phone, "abc123");
		AppUtils.setPreference(AppRunner.context(), "isshowusetips", "true");
		AppRunner app = new AppRunner();
		// no server at the address, and a server answering with an error status
		for (String url : new String[] { "http://localhost:1/api", "http://localhost:18080/none" }) {
			SendNotSatisfyActivity send = (SendNotSatisfyActivity) app.start(new Intent(AppRunner.context(), SendNotSatisfyActivity.class));
			send.detailEdit.setText("路线绕远了很多 " + url);
			HttpHelper post = new HttpHelper();
			post.setUrl(url);
			Message reply = new Message();
			reply.obj = post.postForm();
			new SendNotSatisfyHandler(send).handleMessage(reply);
			assertTrue(send.isFinishing());
			assertEquals("路线绕远了很多 " + url, AppUtils.getLastNotSatisfy(send));
		}
		// the next start logs in with it, and a successful login clears it
		AppRunner.setLocation(39.9518, 116.3421);
		AppRunner next = new AppRunner();
		next.launch();
		assertTrue(next.waitFor(() -> AppUtils.getLastNotSatisfy(AppRunner.context()).isEmpty()));
	}
}
