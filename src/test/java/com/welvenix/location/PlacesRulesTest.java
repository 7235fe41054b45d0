/*
 * Robolectric tests of the rules that the place scenarios rely on. The favourite list keeps at
 * most 50 entries, oldest dropped first, and each entry opens with or without its city and
 * province. Each search screen refuses a blank keyword. The search history puts the latest search
 * first without repeats and is stored in a preference. The tests share one AppRunner and open
 * activities directly by intent rather than from the main screen. The row and type helpers come
 * from PlacesTest.
 */
package com.welvenix.location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the place jobs rest on: the favourite list, empty keywords, the search history. */
@RunWith(RobolectricTestRunner.class)
public class PlacesRulesTest {
	/**
	 * JUnit builds a new instance for each test, so each test gets a fresh runner.
	 */
	private final AppRunner app = new AppRunner();

	private SearchActivity search() {
		// Each call starts a new SearchActivity, which loads the history again.
		return (SearchActivity) app.start(new Intent(AppRunner.context(), SearchActivity.class));
	}

	@Test
	public void favouritesKeepTheNewest50AndOpenWithOrWithoutCityAndProvince() throws Exception {
		AppRunner.login(AppRunner.newUser("abc123"), "abc123");
		SearchActivity search = search();
		// The first entry carries only lat:lng:title. The loop adds 49 more with city and
		// province, reaching exactly 50.
		AppUtils.addFavoriteLocation(search, "39.13623:117.21032:天津站");
		for (int i = 1; i < 50; i++) {
			AppUtils.addFavoriteLocation(search, "39.9:116." + i + ":地点" + i + ":北京市:北京市");
		}
		assertEquals(50, AppUtils.getFavoriteLocations(search).length);
		assertEquals("39.13623:117.21032:天津站", AppUtils.getFavoriteLocations(search)[0]);
		// the 51st drops the oldest
		AppUtils.addFavoriteLocation(search, "31.2403:121.4903:外滩:上海市:上海市");
		String[] kept = AppUtils.getFavoriteLocations(search);
		assertEquals(50, kept.length);
		// The first entry dropped, so the list now starts at 地点1 and the new one is last.
		assertEquals("39.9:116.1:地点1:北京市:北京市", kept[0]);
		assertEquals("31.2403:121.4903:外滩:上海市:上海市", kept[49]);
		// an entry opens as lat, lng, title and, when it has them, city and province
		MyApplication.userInfo.scLoc = "39.13623:117.21032:天津站;31.2403:121.4903:外滩:上海市:上海市";
		for (int i = 0; i < 2; i++) {
			Activity list = app.start(new Intent(AppRunner.context(), MyShouCangLocActivity.class));
			PlacesTest.row(app, R.id.listView_locs, i).findViewById(R.id.button_select).performClick();
			Intent picked = shadowOf(list).getResultIntent();
			// The list screen returns result code 1 together with the picked place.
			assertEquals(1, shadowOf(list).getResultCode());
			assertEquals(i == 0 ? 39.13623 : 31.2403, picked.getDoubleExtra("lat", 0), 1e-6);
			assertEquals(i == 0 ? "天津站" : "外滩", picked.getStringExtra("title"));
			// An entry without city and province yields empty strings in those extras, not missing
			// ones.
			assertEquals(i == 0 ? "" : "上海市", picked.getStringExtra("city"));
			assertEquals(i == 0 ? "" : "上海市", picked.getStringExtra("province"));
		}
	}

	@Test
	public void anEmptyKeywordIsNotSearched() {
		search();
		// Blank keywords count as empty: whitespace alone is rejected with a toast and nothing is
		// added to the history.
		PlacesTest.type(app, R.id.editText_searh, "  ");
		assertEquals(SearchActivity.class, app.click(R.id.button_search).getClass());
		assertEquals("请输入目的地址", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((SearchActivity) app.top()).historyItems.length);
		app.start(new Intent(AppRunner.context(), SetStartLocActivity.class));
		PlacesTest.type(app, R.id.editText_searh, " ");
		assertEquals(SetStartLocActivity.class, app.click(R.id.button_search).getClass());
		assertEquals("请输入起始地址", ShadowToast.getTextOfLatestToast());
		app.start(new Intent(AppRunner.context(), ZhouBianOptionActivity.class));
		PlacesTest.type(app, R.id.editText_searh, " ");
		assertEquals(ZhouBianOptionActivity.class, app.click(R.id.button_search).getClass());
		assertTrue(app.screen().contains("dialog: [请输入搜索内容]"));
		// a result screen given no keyword closes at once with 4, which closes its caller too
		Intent empty = new Intent(AppRunner.context(), SearchResultActivity.class).putExtra("searchtitle", "");
		Activity result = app.start(empty);
		assertTrue(result.isFinishing());
		assertEquals(4, shadowOf(result).getResultCode());
		assertNull(((SearchResultActivity) result).routeDrawer);
	}

	@Test
	public void theHistoryPutsTheLastSearchFirstWithoutRepeats() {
		SearchActivity search = search();
		// The typed text is stored with every space removed, the inner ones too, so " 天 津 " is
		// kept as 天津.
		for (String typed : new String[] { "北京", " 天 津 ", "北京站" }) {
			PlacesTest.type(app, R.id.editText_searh, typed);
			app.click(R.id.button_search);
			app.top().onBackPressed();
			app.run(300);
		}
		assertArrayEquals(new String[] { "北京站", "天津", "北京" }, search.historyItems);
		// a history row searches again and moves to the front
		PlacesTest.row(app, R.id.listView_history, 2).findViewById(R.id.linear_his).performClick();
		assertEquals(SearchResultActivity.class, app.run(300).getClass());
		app.top().onBackPressed();
		app.run(300);
		assertArrayEquals(new String[] { "天津", "北京站", "北京" }, search.historyItems);
		// The preference joins the entries with '』', latest first, under the screen's historyKey.
		assertEquals("天津』北京站』北京", AppUtils.getPreference(search, search.historyKey));
		// a new search screen shows the same history
		assertArrayEquals(search.historyItems, search().historyItems);
	}
}
