/*
 * Checks where the splash leads. Without a saved login, WelcomeActivity is on top first and
 * ShowXianXingActivity after 3 s of run. With a saved login set up by mainScreen, the main map's
 * current position and its camera target must both lie within 1 metre of the location set.
 */
package com.welvenix.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the splash leads to the restriction intro without a saved login, else to the main map. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void withoutLoginTheSplashLeadsToTheRestrictionIntro() {
		AppRunner.setLocation(39.9087, 116.3975);
		AppRunner app = new AppRunner();
		app.launch();
		assertEquals(WelcomeActivity.class, app.top().getClass());
		// run(3000) advances 3 s and returns the screen then on top.
		assertEquals(ShowXianXingActivity.class, app.run(3000).getClass());
	}

	@Test
	public void withSavedLoginTheSplashLeadsToTheMapAtTheCurrentLocation() throws Exception {
		AppRunner app = AppRunner.mainScreen(AppRunner.newUser("abc123"), 39.9087, 116.3975);
		MainActivity main = (MainActivity) app.top();
		LatLng here = new LatLng(39.9087, 116.3975);
		// calculateLineDistance gives metres, so both checks allow less than one metre of drift.
		assertTrue(AMapUtils.calculateLineDistance(here, main.currentLatLng) < 1);
		assertTrue(AMapUtils.calculateLineDistance(here, main.aMap.getCameraPosition().target) < 1);
	}
}
