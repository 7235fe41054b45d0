/*
 * Drives the app's route screens in Robolectric through AppRunner and checks what they plan and
 * save. Points are picked by moving a map's camera to a coordinate, tapping the map view and
 * confirming with button_navi (pickOnMap, tapMap). planned clicks a start button and waits until
 * MyNaviRoutePlanActivity reports navigationStarted; the tests then read its NaviRouteManager
 * (strategy, vehicle type, pass points, CloudItem ids) and its restriction map. The favourites
 * test also seeds and reads the user's routes by posting forms straight to the server with
 * HttpHelper, so it sees exactly what the server keeps.
 */
package com.welvenix.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DriveStep;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 8 (routes), 10 and 14: truck routes round the zones in force, route details, favourite routes, restrictions by city. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {
	/**
	 * Fixed Beijing coordinates used as start, end and pass points; the ones from RING down are
	 * checked against the drawn zones.
	 */
	static final LatLng WEST_STATION = new LatLng(39.89491, 116.322056);
	static final LatLng JIAOTONG_UNIV = new LatLng(39.9518, 116.3421);
	static final LatLng SOUTH_STATION = new LatLng(39.865042, 116.378654);
	static final LatLng JINSONG = new LatLng(39.88312, 116.46103);
	/** Inside the zones of the data file: 1 (second ring road), 2 (Guomao, 06:00~22:00), 4 (other plates), 6 (weekends). */
	static final LatLng RING = new LatLng(39.908, 116.395);
	static final LatLng GUOMAO = new LatLng(39.911, 116.46);
	static final LatLng ZHONGGUANCUN = new LatLng(39.982, 116.31);
	static final LatLng WANGJING = new LatLng(39.995, 116.48);

	@Test
	public void planTruckRouteFromTheMainScreenAvoidsTheZonesInForce() throws Exception {
		// mainScreen registers a new user with this password and puts the device at West Station.
		// The route button must open SelectStartAndEnd.
		AppRunner app = AppRunner.mainScreen(AppRunner.newUser("abc123"), WEST_STATION.latitude, WEST_STATION.longitude);
		assertEquals(SelectStartAndEnd.class, app.click(R.id.linear_daohang).getClass());
		app.click(R.id.editText_qidian);
		// The start field takes the current location, which is West Station.
		app.click(R.id.textView_currentloc);
		pickOnMap(app, R.id.editText_end, JINSONG);
		// Pass point 1 is set, a second row added and set, then the first removed.
		pickOnMap(app, R.id.editText_tujing1, SOUTH_STATION);
		app.click(R.id.imageView_add1);
		pickOnMap(app, R.id.editText_tujing2, JIAOTONG_UNIV);
		// The second row's text is kept so the test can check it moves up when row 1 is removed.
		String second = ((EditText) app.top().findViewById(R.id.editText_tujing2)).getText().toString();
		app.click(R.id.imageView_del1);
		SelectStartAndEnd select = (SelectStartAndEnd) app.top();
		assertEquals(second, ((EditText) select.findViewById(R.id.editText_tujing1)).getText().toString());
		// After the delete, row 2's point sits in row 1 and row 2 is hidden, so only one pass
		// point is left.
		assertFalse(select.findViewById(R.id.linear_pass_point2).isShown());

		((RadioGroup) select.findViewById(R.id.radioGroupLineMode)).check(R.id.radio_not_gaosu);
		setTime((TimePicker) select.findViewById(R.id.timePicker1), 23, 0);
		MyNaviRoutePlanActivity plan = planned(app, R.id.button_go);
		NaviRouteManager route = plan.naviData;
		// 3 is the strategy value this test expects for radio_not_gaosu.
		assertEquals(3, route.strategy);
		assertEquals(1, route.vehicleType);
		// Only Jiaotong University remains, because South Station's row was deleted above.
		assertEquals(Arrays.asList(new LatLonPoint(JIAOTONG_UNIV.latitude, JIAOTONG_UNIV.longitude)), route.passByPoints);
		// At 23:00 only the ring road, the 4.0 m height limit and the 2.5 m width limit bind this
		// truck; the others are out of time, expired, for other plates or for dangerous goods.
		assertEquals(Arrays.asList("3", "1", "7"), ids(route.getPlanResult().items));
		assertTrue(plan.restrictionMap.isInPolygon(RING));
		// The legs are joined at the pass point, and the route goes round every zone drawn.
		List<DriveStep> steps = route.getPlanResult().route.getPaths().get(0).getSteps();
		assertTrue(steps.get(0).getAssistantAction().startsWith("到达途经点"));
		for (DriveStep step : steps) {
			for (LatLonPoint p : step.getPolyline()) {
				// Every polyline point of every step must lie outside every polygon of the
				// restriction map, not just the step's endpoints.
				assertFalse(plan.restrictionMap.isInPolygon(new LatLng(p.getLatitude(), p.getLongitude())));
			}
		}

		// Clearing the log first means the wait below can only be satisfied by a "start_navi"
		// entry written after this click.
		ShadowLog.clear();
		plan.findViewById(R.id.button_start_navi).performClick();
		assertEquals(MyNaviActivity.class.getName(), shadowOf(plan).peekNextStartedActivity().getComponent().getClassName());
		// Polls for up to 10 s, idling the main looper and sleeping 50 ms each round, because the
		// navigation start is logged asynchronously.
		long end = System.currentTimeMillis() + 10000;
		while (ShadowLog.getLogsForTag("start_navi").isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// If the wait ran out with no entry, get(0) throws and the test fails there. Otherwise the
		// first message must carry a JSON "type":"ok".
		assertTrue(ShadowLog.getLogsForTag("start_navi").get(0).msg.contains("\"type\":\"ok\""));
	}

	@Test
	public void planFromTheMapPopupTakesItsStrategyAndTime() throws Exception {
		AppRunner app = AppRunner.mainScreen(AppRunner.newUser("abc123"), WEST_STATION.latitude, WEST_STATION.longitude);
		MainActivity main = (MainActivity) app.top();
		// Tapping Jinsong on the main map brings up the panel whose button_navi opens
		// naviManager's popup.
		tapMap(app, main.aMap, main.findViewById(R.id.map), JINSONG);
		app.click(R.id.button_navi);
		View popup = main.naviManager.popup.getContentView();
		// Highways first, then "recommended" in the other group: the last choice counts.
		((RadioGroup) popup.findViewById(R.id.radioGroup)).check(R.id.radio_gaosuyouxian);
		((RadioGroup) popup.findViewById(R.id.radioGroup1)).check(R.id.radio_tuijian);
		// -1 is RadioGroup's value for "nothing checked". Checking radio_tuijian in the second
		// group is expected to clear the first group, so only one choice is left.
		assertEquals(-1, ((RadioGroup) popup.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
		setTime((TimePicker) popup.findViewById(R.id.timePicker1), 12, 0);
		// -1 tells planned to click the popup's button_begin_navi.
		MyNaviRoutePlanActivity plan = planned(app, -1);
		// 4 is the strategy value expected for radio_tuijian.
		assertEquals(4, plan.naviData.strategy);
		// At noon the Guomao zone (06:00~22:00) is in force too.
		assertTrue(ids(plan.naviData.getPlanResult().items).contains("2"));
		assertTrue(plan.restrictionMap.isInPolygon(GUOMAO));
	}

	@Test
	public void routeDetailsListTheStepsOfThePlannedRoute() throws Exception {
		// startLoggedIn opens SelectStartAndEnd directly as a new, logged-in user, without going
		// through the main screen.
		AppRunner app = startLoggedIn(new Intent(AppRunner.context(), SelectStartAndEnd.class));
		pickOnMap(app, R.id.editText_qidian, WEST_STATION);
		pickOnMap(app, R.id.editText_end, JINSONG);
		List<DriveStep> steps = planned(app, R.id.button_go).naviData.getPlanResult().route.getPaths().get(0).getSteps();
		app.click(R.id.imageView_routeinfo);
		assertEquals(NaviRouteInfoActivity.class, app.top().getClass());
		ListAdapter list = ((ListView) app.top().findViewById(R.id.listView_info)).getAdapter();
		// The details list has exactly one row per step of the first path.
		assertEquals(steps.size(), list.getCount());
		float metres = 0;
		for (int i = 0; i < steps.size(); i++) {
			View row = list.getView(i, null, null);
			assertEquals(steps.get(i).getInstruction(), ((TextView) row.findViewById(R.id.textView_detail)).getText().toString());
			metres += steps.get(i).getDistance();
		}
		// The length is the sum of the step distances in metres, shown in kilometres with one
		// decimal. For example, steps of 5000 m and 7345 m give "12.3公里".
		assertEquals(String.format("%.1f公里", metres / 1000),
				((TextView) app.top().findViewById(R.id.textView_length)).getText().toString());
		assertTrue(steps.get(steps.size() - 1).getInstruction().endsWith("到达目的地"));
	}

	@Test
	public void favouriteRoutesAreSavedListedReplannedDeletedAndComeBackWithTheLogin() throws Exception {
		String phone = AppRunner.newUser("abc123");
		// Twenty routes saved before: the bound is reached.
		List<String> old = new ArrayList<String>();
		for (int i = 1; i <= 20; i++) {
			// Each entry has ';'-separated fields, with points written as lat:lng and joined by
			// ','. The pass-point field is left empty here.
			old.add("旧路线" + i + ";39.89491:116.322056,39.88312:116.46103;;1,4");
		}
		// The routes are joined with "。" and stored on the server before login. The request key is
		// the phone number followed by the flag.
		post("flag", "set_scline", "phone", phone, "passwd", "abc123", "line", String.join("。", old), "key", phone + "set_scline");
		// Logging in after seeding lets the app load the twenty routes from the server.
		AppRunner.login(phone, "abc123");
		AppRunner app = new AppRunner();
		app.start(new Intent(AppRunner.context(), SelectStartAndEnd.class));
		pickOnMap(app, R.id.editText_qidian, WEST_STATION);
		pickOnMap(app, R.id.editText_end, JINSONG);
		pickOnMap(app, R.id.editText_tujing1, JIAOTONG_UNIV);
		((RadioGroup) app.top().findViewById(R.id.radioGroupLineMode)).check(R.id.radio_gaosuyouxian);
		planned(app, R.id.button_go);
		// Saving the planned route opens a dialog that asks for its name.
		app.click(R.id.button_shoucang);
		Dialog named = ShadowDialog.getLatestDialog();
		((EditText) named.findViewById(R.id.editText_input_comfirm)).setText("回家路线");
		named.findViewById(R.id.comfirm_btn).performClick();
		app.top().onBackPressed();
		app.run(300);
		// The count stays at 20 after the new route is added, so one old route was dropped. The
		// list below shows it was "旧路线1", the oldest.
		assertEquals("我收藏的路线(20)", ((TextView) app.top().findViewById(R.id.textView_shoucang)).getText().toString());

		MyShouCangLineActivity lines = (MyShouCangLineActivity) app.click(R.id.textView_shoucang);
		ListAdapter list = ((ListView) lines.findViewById(R.id.listView_locs)).getAdapter();
		assertEquals(20, list.getCount());
		assertEquals("旧路线2", title(list.getView(0, null, null)));
		// The oldest kept route comes first and the new one last, at index 19.
		assertEquals("回家路线", title(list.getView(19, null, null)));
		// Opening the new route plans it again with its points, strategy and vehicle.
		MyNaviRoutePlanActivity plan = planned(app, list.getView(19, null, null).findViewById(R.id.button_navi));
		assertEquals(new LatLonPoint(WEST_STATION.latitude, WEST_STATION.longitude), plan.naviData.startPoint);
		assertEquals(new LatLonPoint(JINSONG.latitude, JINSONG.longitude), plan.naviData.endPoint);
		assertEquals(Arrays.asList(new LatLonPoint(JIAOTONG_UNIV.latitude, JIAOTONG_UNIV.longitude)), plan.naviData.passByPoints);
		// 0 is the strategy value expected for radio_gaosuyouxian, the choice made before saving.
		assertEquals(0, plan.naviData.strategy);
		assertEquals(1, plan.naviData.vehicleType);
		plan.onBackPressed();
		app.run(300);
		// The adapter is the same object, so it reflects the delete at once: 19 rows, with "旧路线3"
		// now first.
		list.getView(0, null, null).findViewById(R.id.button_delete).performClick();
		assertEquals(19, list.getCount());
		assertEquals("旧路线3", title(list.getView(0, null, null)));

		// A later login brings the list back as the server keeps it.
		String[] saved = null;
		long end = System.currentTimeMillis() + 10000;
		// The delete reaches the server asynchronously, so the test logs in again every 100 ms for
		// up to 10 s until the list has 19 entries. The list sits under ret.ret.scline and is
		// split on "。".
		while ((saved == null || saved.length != 19) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			saved = new JSONObject(post("flag", "login", "phone", phone, "passwd", "abc123", "lastnotsatisfy", "", "ver", "1",
					"key", phone + "login")).getJSONObject("ret").getJSONObject("ret").getString("scline").split("。");
		}
		assertEquals(19, saved.length);
		// old.get(2) is "旧路线3". "旧路线1" was dropped when the new route was saved, and "旧路线2" was
		// deleted in the list.
		assertEquals(old.get(2), saved[0]);
		// The new route is stored with its start, end and the Jiaotong University pass point.
		assertTrue(saved[18].startsWith("回家路线;39.89491:116.322056,39.88312:116.46103;39.9518:116.3421;1,0"));
	}

	@Test
	public void restrictionIntroShowsTheZonesOfItsTableWithTheirLabels() throws Exception {
		// The location is set before launch. With no saved login the splash leads to
		// ShowXianXingActivity, so the test waits for that screen and its drawn polygons.
		AppRunner.setLocation(39.9087, 116.3975);
		AppRunner app = new AppRunner();
		app.launch();
		assertTrue(app.waitFor(() -> app.top() instanceof ShowXianXingActivity
				&& ((ShowXianXingActivity) app.top()).overlayManager.polygons.size() > 0));
		ShowXianXingActivity.OverlayManager zones = ((ShowXianXingActivity) app.top()).overlayManager;
		// Every zone within 30 km of the centre, whoever drives: all but Tianjin's.
		assertEquals(9, zones.polygons.size());
		assertTrue(zones.isInRegion(RING) && zones.isInRegion(ZHONGGUANCUN));
		List<String> labels = new ArrayList<String>();
		for (Marker m : zones.markers) {
			// The marker's title is read from its private field.
			labels.add((String) field(m, "title"));
		}
		assertTrue(labels.contains("限行车辆: \n所有货车 \n限行时间 00:00~23:59"));
		assertTrue(labels.contains("限行车辆: \n总质量8.00吨(含)以上 \n限行时间 06:00~22:00"));
		assertTrue(labels.contains("限行车辆: 限高:4.0米(含)以上 \n限行时间 00:00~23:59"));
		assertTrue(labels.contains("限行车辆: \n所有危险品运输车 \n限行时间 00:00~23:59"));
		// The camera is expected to be centred on the first marker's position.
		assertEquals(zones.markers.get(0).getPosition(), zones.aMap.getCameraPosition().target);
	}

	@Test
	public void aPointPickedOnTheMapIsCheckedAgainstTheRestrictionsNearIt() throws Exception {
		// As MainActivity opens the picker for its "查限行" button.
		Intent intent = new Intent(AppRunner.context(), SelectFromMapActivity.class).putExtra("lat", RING.latitude)
				.putExtra("lng", RING.longitude).putExtra("ischeck", true).putExtra("city", "北京市").putExtra("province", "北京市");
		AppRunner app = startLoggedIn(intent);
		// The screen's text is polled until the notice that nearby zones were drawn appears.
		assertTrue(app.waitFor(() -> app.screen().contains("已在地图上标出附近的货车限行区域，请注意避开")));
		// The picker's private RestrictionSearcher holds the polygons it drew.
		TruckRestrictionMap.RestrictionSearcher found = (TruckRestrictionMap.RestrictionSearcher) field(app.top(), "restrictionSearcher");
		// Whatever the time: the zones of this truck are drawn, not those of other plates.
		assertTrue(found.isInPolygons(RING) && found.isInPolygons(GUOMAO) && found.isInPolygons(WANGJING));
		assertFalse(found.isInPolygons(ZHONGGUANCUN));
	}

	/**
	 * Registers a new user, logs in with the same password and starts the intent in a fresh
	 * AppRunner, so each test has its own account.
	 */
	private static AppRunner startLoggedIn(Intent intent) throws Exception {
		String phone = AppRunner.newUser("abc123");
		AppRunner.login(phone, "abc123");
		AppRunner app = new AppRunner();
		app.start(intent);
		return app;
	}

	/** Opens the point picker of one field of SelectStartAndEnd and picks the point on the map. */
	private static void pickOnMap(AppRunner app, int field, LatLng point) {
		// Clicking a field opens the place chooser. textView_frommap leads to
		// SelectFromMapActivity, and its button_navi confirms the point.
		app.click(field);
		app.click(R.id.textView_frommap);
		SelectFromMapActivity map = (SelectFromMapActivity) app.top();
		tapMap(app, map.aMap, map.findViewById(R.id.map), point);
		app.click(R.id.button_navi);
	}

	/** Moves the map to the point, taps it and waits for the address panel. */
	private static void tapMap(AppRunner app, com.amap.api.maps.AMap map, View mapView, LatLng point) {
		map.moveCamera(CameraUpdateFactory.changeLatLng(point));
		mapView.performClick();
		// waitFor's result is asserted, so the test fails here if the address panel never shows.
		assertTrue(app.waitFor(() -> app.top().findViewById(R.id.button_navi).isShown()));
	}

	private static void setTime(TimePicker picker, int hour, int minute) {
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
	}

	/** Clicks the button (by id on the top screen, -1 for the map popup's start button, or the view) and waits for the route plan. */
	private static MyNaviRoutePlanActivity planned(AppRunner app, Object button) {
		// A View is clicked as it is. An Integer of -1 selects the main screen's popup start
		// button, and any other Integer is an id on the top screen. The -1 case casts the top
		// screen to MainActivity.
		View v = button instanceof View ? (View) button : (Integer) button == -1
				? ((MainActivity) app.top()).naviManager.popup.getContentView().findViewById(R.id.button_begin_navi)
				: app.top().findViewById((Integer) button);
		v.performClick();
		// The wait needs navigationStarted, not just the plan screen on top, so the route data
		// read afterwards is complete.
		assertTrue(app.waitFor(() -> app.top() instanceof MyNaviRoutePlanActivity
				&& ((MyNaviRoutePlanActivity) app.top()).navigationStarted));
		return (MyNaviRoutePlanActivity) app.top();
	}

	private static List<String> ids(List<CloudItem> items) {
		List<String> ids = new ArrayList<String>();
		for (CloudItem item : items) {
			ids.add(item.getID());
		}
		return ids;
	}

	private static String title(View row) {
		return ((TextView) row.findViewById(R.id.textView_title)).getText().toString();
	}

	private static String post(String... params) {
		HttpHelper request = new HttpHelper();
		request.setUrl(AppUtils.getServerAddress(AppRunner.context()));
		// Arguments are taken as name/value pairs. An odd count makes params[i + 1] throw.
		for (int i = 0; i < params.length; i += 2) {
			request.addParam(params[i], params[i + 1]);
		}
		return request.postForm();
	}

	/** A field the screen or the map stand-in keeps to itself. */
	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, not its superclasses, so the
		// field must be declared there.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
