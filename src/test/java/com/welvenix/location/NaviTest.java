package com.welvenix.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DriveStep;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 11: navigation and emulated navigation on a route planned through the app, resuming an
 * unfinished navigation, the not-satisfied feedback and the voice prompts behind the refused licence.
 */
@RunWith(RobolectricTestRunner.class)
public class NaviTest {
	private static final String PLAN_KEY = "S_LAST_NAVI_PLAN_KEY";

	/**
	 * From the launcher to the route plan screen: the truck stands at 北京交通大学, 导航, the places
	 * picked by search, 规划路线. Every route from there to the west stays outside the restriction zones.
	 */
	private static AppRunner planTo(String via, String end) throws Exception {
		AppRunner app = AppRunner.mainScreen(AppRunner.newUser("abc123"), 39.9518, 116.3421);
		app.click(R.id.linear_daohang);
		if (via != null) {
			pick(app, R.id.editText_tujing1, via);
		}
		pick(app, R.id.editText_end, end);
		app.click(R.id.button_go);
		assertTrue(app.waitFor(() -> app.top() instanceof MyNaviRoutePlanActivity
				&& ((MyNaviRoutePlanActivity) app.top()).navigationStarted));
		return app;
	}

	private static void pick(AppRunner app, int field, String place) {
		app.click(field);
		((EditText) app.top().findViewById(R.id.editText_searh)).setText(place);
		app.click(R.id.button_search);
		assertTrue(app.waitFor(() -> app.top().findViewById(R.id.linear_navi) != null));
		app.click(R.id.linear_navi);
	}

	/** A fix at the point, handed on at the location client's next interval. */
	private static void driveTo(AppRunner app, LatLonPoint p) {
		AppRunner.setLocation(p.getLatitude(), p.getLongitude());
		app.run(2100);
	}

	/** Drives the rest of the route, from the step being followed to the end. */
	private static void driveRoute(AppRunner app, MyNaviActivity navi) {
		List<DriveStep> steps = navi.routeResult.getPaths().get(0).getSteps();
		for (DriveStep step : steps.subList(navi.currentStepIndex, steps.size())) {
			for (LatLonPoint p : step.getPolyline()) {
				driveTo(app, p);
			}
		}
	}

	private static void clickInDialog(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	@Test
	public void navigationFollowsTheFixesReplansOffTheRouteAndEndsNearTheDestination() throws Exception {
		AppRunner app = planTo(null, "北京西站");
		app.click(R.id.button_start_navi);
		MyNaviActivity navi = (MyNaviActivity) app.run(1000);
		assertTrue(navi.navigationStarted);
		assertFalse(AppUtils.getPreference(navi, PLAN_KEY).isEmpty());
		TextView left = (TextView) navi.findViewById(R.id.textView_dis);
		assertEquals("6.6", left.getText().toString());

		LatLonPoint onRoute = navi.currentStep.getPolyline().get(2);
		driveTo(app, onRoute);
		assertEquals("4.7", left.getText().toString());
		assertEquals("4.7公里后", ((TextView) navi.findViewById(R.id.textView_direction_tips)).getText().toString());

		// about 850 m east of the route: a new route is planned from where the truck is
		LatLonPoint off = new LatLonPoint(onRoute.getLatitude(), onRoute.getLongitude() + 0.01);
		driveTo(app, off);
		assertTrue(app.waitFor(() -> !navi.recalculating));
		assertEquals(off.getLongitude(), navi.routeResult.getStartPos().getLongitude(), 1e-9);
		assertEquals(39.894910, navi.routeResult.getTargetPos().getLatitude(), 1e-6);

		// arrival is reported (arr_des) near the destination, and the saved plan dropped
		driveRoute(app, navi);
		assertTrue(navi.nearArrivalNotified);
		assertEquals("", AppUtils.getPreference(navi, PLAN_KEY));
		assertTrue(app.screen().contains("您对本次导航是否满意？"));
		clickInDialog(R.id.comfirm_btn);
		assertTrue(app.run(200) instanceof SendNotSatisfyActivity);
		assertTrue(navi.isFinishing());
	}

	@Test
	public void anUnfinishedNavigationIsOfferedAgainFromTheMainScreen() throws Exception {
		AppRunner app = planTo(null, "北京西站");
		app.click(R.id.button_start_navi);
		app.run(1000);
		// the app is closed while navigating and started again
		AppRunner again = new AppRunner();
		again.launch();
		assertTrue(again.waitFor(() -> again.screen().contains("上次的导航还没有结束，是否继续？")));
		clickInDialog(R.id.comfirm_btn);
		assertTrue(again.waitFor(() -> again.top() instanceof MyNaviActivity && ((MyNaviActivity) again.top()).navigationStarted));
		assertEquals(39.894910, ((MyNaviActivity) again.top()).routeResult.getTargetPos().getLatitude(), 1e-6);
	}

	@Test
	public void emulationDrivesItselfWithSpeedPauseAndItsDialogs() throws Exception {
		AppRunner app = planTo(null, "北京货运中心");
		app.click(R.id.button_start_emulate);
		MyEmulateNaviActivity emu = (MyEmulateNaviActivity) app.run(1000);
		int at = emu.currentPointIndex;
		app.run(3000);
		assertEquals(at + 3, emu.currentPointIndex);
		app.click(R.id.button_emu_speed);
		assertEquals("高速", ((Button) emu.findViewById(R.id.button_emu_speed)).getText().toString());
		at = emu.currentPointIndex;
		app.run(3000);
		assertEquals(at + 5, emu.currentPointIndex);
		// 低速 covers less ground than 中速 in the same 3 s, then the button cycles back to 中速
		app.click(R.id.button_emu_speed);
		assertEquals("低速", ((Button) emu.findViewById(R.id.button_emu_speed)).getText().toString());
		at = emu.currentPointIndex;
		app.run(3000);
		assertEquals(at + 2, emu.currentPointIndex);
		app.click(R.id.button_emu_speed);
		assertEquals("中速", ((Button) emu.findViewById(R.id.button_emu_speed)).getText().toString());

		app.click(R.id.button_pause);
		at = emu.currentPointIndex;
		app.run(3000);
		assertEquals(at, emu.currentPointIndex);
		app.click(R.id.button_pause);
		app.run(1000);
		assertTrue(emu.currentPointIndex > at);

		// another screen in front pauses it too, and coming back asks before it goes on
		app.click(R.id.imageView_routeinfo);
		app.top().finish();
		assertTrue(app.run(200) == emu && app.screen().contains("模拟导航已暂停，是否继续？"));
		at = emu.currentPointIndex;
		app.run(1200);
		assertEquals(at, emu.currentPointIndex);
		clickInDialog(R.id.comfirm_btn);
		app.run(1200);
		assertTrue(emu.currentPointIndex > at);

		app.click(R.id.button_close);
		assertTrue(app.screen().contains("正在模拟导航，确定要退出吗？"));
		clickInDialog(R.id.cancel_btn);
		app.run(20000);
		assertTrue(emu.naviEnded);
		assertTrue(app.screen().contains("模拟导航结束！"));
		clickInDialog(R.id.comfirm_btn);
		app.run(1200);
		assertFalse(emu.naviEnded);
		assertTrue(emu.passedDistance < 2500);
		app.run(20000);
		clickInDialog(R.id.cancel_btn);
		assertTrue(app.run(200) instanceof MyNaviRoutePlanActivity);

		// left with Back while it drives, its timer stops too (cancel() sets mCancelled) instead of
		// ticking on for the closed screen
		app.click(R.id.button_start_emulate);
		MyEmulateNaviActivity again = (MyEmulateNaviActivity) app.run(1000);
		again.onBackPressed();
		assertTrue(app.run(200) instanceof MyNaviRoutePlanActivity);
		Field cancelled = CountDownTimer.class.getDeclaredField("mCancelled");
		cancelled.setAccessible(true);
		assertTrue(cancelled.getBoolean(again.emuTimer));
	}

	@Test
	public void notSatisfiedFeedbackIsSent() throws Exception {
		AppRunner.login(AppRunner.newUser("abc123"), "abc123");
		AppRunner app = new AppRunner();
		SendNotSatisfyActivity send = (SendNotSatisfyActivity) app.start(new Intent(AppRunner.context(), SendNotSatisfyActivity.class));
		((EditText) send.findViewById(R.id.editText_detail)).setText("路线绕远了很多");
		app.click(R.id.button_send);
		assertTrue(app.waitFor(send::isFinishing));
		assertEquals("感谢您的意见！", ShadowToast.getTextOfLatestToast());
		// only the server's reply clears the text; nothing is kept for the next login
		assertEquals("", send.detailEdit.getText().toString());
		assertEquals("", AppUtils.getLastNotSatisfy(send));
	}

	@Test
	public void voicePromptsFailBehindTheRefusedLicenceAndNavigationGoesOn() throws Exception {
		assertTrue(ShadowLog.getLogsForTag("bd speech").stream().anyMatch(l -> l.msg.contains("auth failed")));
		AppRunner app = planTo("北京西站", "北京货运中心");
		app.click(R.id.button_start_navi);
		MyNaviActivity navi = (MyNaviActivity) app.run(1000);
		assertEquals(1, navi.naviData.passByPoints.size());
		for (LatLonPoint p : navi.currentStep.getPolyline()) {
			driveTo(app, p);
		}
		// the prompt at the pass-by point was spoken in vain, and the next step is followed
		assertEquals(1, navi.currentStepIndex);
		assertEquals(0, navi.naviData.passByPoints.size());
		driveRoute(app, navi);
		assertTrue(navi.naviEnded);
	}
}
