/*
 * End-to-end Robolectric scenarios for place search, nearby search, favourite places, and the home
 * and company addresses. Each starts with a newly registered user logged in on the main map at
 * 天安门. The tests drive the UI through AppRunner and the static helpers type and row, which
 * PlacesRulesTest also uses. The app uploads favourites and addresses to the server without
 * waiting, so relogin repeats the login until the reloaded MyApplication.userInfo passes a check.
 * The route popup's planned destination sits in a private field, which assertEnd reads by
 * reflection.
 */
package com.welvenix.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Jobs 6, 7, 8 (places) and 9: search a place, nearby search, favourite places, home and company. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {
	/**
	 * Set by startLoggedIn. Each test calls that first, and the last test calls it twice to log in
	 * afresh.
	 */
	private AppRunner app;

	/** The user logged in, the app started at 天安门 and its main map reached, located in 北京市. */
	private void startLoggedIn(String phone) throws Exception {
		app = AppRunner.mainScreen(phone, 39.9087, 116.3975);
		// The tests that follow depend on the located city, so the test waits until location has
		// resolved it.
		assertTrue(app.waitFor(() -> MyLocationManager.cityText.equals("北京市")));
	}

	/** Taps a field of the top screen and types into it. */
	static void type(AppRunner app, int id, String text) {
		EditText e = (EditText) app.top().findViewById(id);
		e.requestFocus();
		// Robolectric keeps the activity's focus apart from the view's
		shadowOf(app.top()).setCurrentFocus(e);
		e.setText(text);
		// The wait lets the suggestion adapter fill before a test reads its first item.
		app.run(300);
	}

	/** A row of a list of the top screen, as its adapter shows it. */
	static View row(AppRunner app, int listId, int position) {
		ListView list = (ListView) app.top().findViewById(listId);
		// This builds the row from the adapter with no view to recycle, so it works for positions
		// that are not laid out, unlike the child search in OfflineSettingsTest.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Where the route popup will plan to. */
	private static void assertEnd(RoutePlanPopup popup, double lat, double lng) throws Exception {
		assertTrue(popup.isPopupShowing());
		// The popup keeps its destination in a private field named end. Renaming that field breaks
		// this helper.
		Field f = RoutePlanPopup.class.getDeclaredField("end");
		f.setAccessible(true);
		LatLonPoint end = (LatLonPoint) f.get(popup);
		assertEquals(lat, end.getLatitude(), 1e-6);
		assertEquals(lng, end.getLongitude(), 1e-6);
	}

	/** Logs in again until the server's copy of the user passes the check (the app uploads without waiting). */
	static boolean relogin(String phone, BooleanSupplier check) throws Exception {
		// Up to 50 tries, 100 ms apart (about five seconds). It returns false instead of failing
		// so the caller's assertTrue reports it.
		for (int i = 0; i < 50; i++) {
			AppRunner.login(phone, "abc123");
			if (check.getAsBoolean()) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}

	@Test
	public void searchAPlaceShowsItAddsItToFavouritesAndPlansTheWayThere() throws Exception {
		String phone = AppRunner.newUser("abc123");
		startLoggedIn(phone);
		SearchActivity search = (SearchActivity) app.click(R.id.editText_searh);
		type(app, R.id.editText_searh, "北京");
		assertEquals("北京站", search.searchInput.getAdapter().getItem(0));
		app.click(R.id.button_search);
		// The result screen loads its POIs in the background, so the test polls until all six are
		// in.
		assertTrue(app.waitFor(() -> app.top() instanceof SearchResultActivity
				&& ((SearchResultActivity) app.top()).poiItems.size() == 6));
		View first = row(app, R.id.listView_result, 0);
		assertEquals("北京站", text(first, R.id.textView_title));
		// The distance from the current location is shown with two decimals and 公里.
		assertEquals("2.60公里", text(first, R.id.textView_dis));
		// each of the first two results: its detail on the map, added to the favourites
		String[] names = { "车站", "西站" };
		double[] lats = { 39.902842, 39.89491 };
		for (int i = 0; i < 2; i++) {
			row(app, R.id.listView_result, i).findViewById(R.id.linear_map).performClick();
			SelectFromMapActivity detail = (SelectFromMapActivity) app.run(500);
			// isNavi is set when the detail is opened from a result's map link.
			assertTrue(detail.isNavi);
			assertEquals(lats[i], detail.selectHelper.selectMarker.getPosition().latitude, 1e-6);
			app.click(R.id.button_shoucang);
			Dialog d = ShadowDialog.getLatestDialog();
			((EditText) d.findViewById(R.id.editText_input_comfirm)).setText(names[i]);
			d.findViewById(R.id.comfirm_btn).performClick();
			detail.onBackPressed();
			app.run(300);
		}
		// The entries follow the order they were added, as lat:lng:title:city:province joined by
		// ';'.
		String favourites = "39.902842:116.427049:车站:北京市:北京市;39.89491:116.322056:西站:北京市:北京市";
		assertEquals(favourites, MyApplication.userInfo.scLoc);
		// The navigation link of row 1 plans to that POI, so the popup's end must equal the second
		// entry's coordinates.
		row(app, R.id.listView_result, 1).findViewById(R.id.linear_navi).performClick();
		app.run(300);
		assertEnd(((SearchResultActivity) app.top()).routeDrawer, 39.89491, 116.322056);
		app.top().onBackPressed();
		app.run(300);
		// the search was kept in the history, and is cleared from it
		assertEquals("北京", text(row(app, R.id.listView_history, 1), R.id.textView));
		row(app, R.id.listView_history, 0).findViewById(R.id.linear_his).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_btn).performClick();
		app.run(200);
		assertEquals(0, ((ListView) search.findViewById(R.id.listView_history)).getAdapter().getCount());
		assertEquals("", AppUtils.getPreference(search, search.historyKey));
		// The favourites must have reached the server, since a fresh login reloads them.
		assertTrue(relogin(phone, () -> MyApplication.userInfo.scLoc.equals(favourites)));
	}

	@Test
	public void nearbySearchListsPoisAroundAndTheAdsOfTheCategory() throws Exception {
		startLoggedIn(AppRunner.newUser("abc123"));
		ZhouBianOptionActivity option = (ZhouBianOptionActivity) app.click(R.id.linear_zhoubian);
		// the banner shows the advs pages once the first has loaded
		assertEquals(MyApplication.userInfo.advertiseList, option.adUrls[0]);
		WebView ad = (WebView) ((ZhouBianOptionActivity.MyPagerAdapter) option.adPager.getAdapter()).pageViews.get(0);
		// The pager stays hidden until the first page reports 100 percent progress.
		assertEquals(View.GONE, option.adPager.getVisibility());
		shadowOf(ad).getWebChromeClient().onProgressChanged(ad, 100);
		assertEquals(View.VISIBLE, option.adPager.getVisibility());
		// a phone link in an ad goes to the system's dialer
		assertTrue(ad.getWebViewClient().shouldOverrideUrlLoading(ad, "tel:01012345678"));
		assertEquals("tel:01012345678", shadowOf(option).getNextStartedActivity().getDataString());
		// a typed keyword with tips, searched in the city
		type(app, R.id.editText_searh, "加油");
		// Three suggestions come back for this keyword.
		assertEquals(3, option.searchInput.getAdapter().getCount());
		app.click(R.id.button_search);
		assertTrue(app.waitFor(() -> app.top() instanceof SearchResultActivity
				&& ((SearchResultActivity) app.top()).poiItems.size() == 3));
		app.top().onBackPressed();
		// a category searched around the current location
		app.run(300);
		// A category tap searches around the current location rather than by keyword.
		app.click(R.id.textView_tingche);
		assertTrue(app.waitFor(() -> app.top() instanceof SearchResultActivity
				&& ((SearchResultActivity) app.top()).poiItems.size() == 2));
		assertEquals("新发地货车停车场", ((SearchResultActivity) app.top()).poiItems.get(0).getTitle());
		app.top().onBackPressed();
		app.run(300);
		// the ads of the category first, then the POIs around
		app.click(R.id.textView_zhuanxiu);
		// One second covers both the category's ad request and the POI search before the result
		// screen is read.
		ZhouBianSearchResultActivity result = (ZhouBianSearchResultActivity) app.run(1000);
		String[] titles = { "鑫达货车专修厂", "京北货车修理部", "南苑轮胎服务中心", "顺达货车维修中心", "来广营轮胎店", "通州重卡维修服务站" };
		assertEquals(titles.length, result.resultItems.size());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], result.resultItems.get(i).title);
			// The first two rows come from the category's ads and are flagged isAdvertise. The
			// POIs follow.
			assertEquals(i < 2, result.resultItems.get(i).isAdvertise);
		}
		assertTrue(text(row(app, R.id.listView_result, 1), R.id.textView_detail).contains("营业时间:08:00-20:00"));
	}

	@Test
	public void favouritePlacesComeBackAtLoginAndAreOpenedAndDeleted() throws Exception {
		String phone = AppRunner.newUser("abc123");
		// the favourites a former session uploaded
		HttpHelper upload = new HttpHelper();
		upload.setUrl(AppUtils.getServerAddress(AppRunner.context()));
		String[][] fields = { { "flag", "set_scloc" }, { "phone", phone }, { "passwd", "abc123" },
				{ "loc", "39.865042:116.378654:南站:北京市:北京市;39.13623:117.21032:天津站;31.2403:121.4903:外滩:上海市:上海市" },
				{ "key", phone + "set_scloc" } };
		for (String[] f : fields) {
			upload.addParam(f[0], f[1]);
		}
		upload.postForm();
		startLoggedIn(phone);
		app.click(R.id.editText_searh);
		// The count in the label follows the number of stored favourites.
		assertEquals("我收藏的地点(3)", ((TextView) app.top().findViewById(R.id.textView_shoucang)).getText().toString());
		app.click(R.id.textView_shoucang);
		assertEquals("外滩", text(row(app, R.id.listView_locs, 2), R.id.textView_title));
		row(app, R.id.listView_locs, 2).findViewById(R.id.button_delete).performClick();
		assertEquals(2, ((ListView) app.top().findViewById(R.id.listView_locs)).getAdapter().getCount());
		// Selecting a favourite returns to the search screen and opens the route popup toward that
		// place.
		row(app, R.id.listView_locs, 1).findViewById(R.id.button_select).performClick();
		SearchActivity search = (SearchActivity) app.run(300);
		assertEquals("我收藏的地点(2)", ((TextView) search.findViewById(R.id.textView_shoucang)).getText().toString());
		assertEnd(search.routeDrawer, 39.13623, 117.21032);
		// After the delete the server keeps only the two remaining entries, in their order.
		assertTrue(relogin(phone, () -> MyApplication.userInfo.scLoc
				.equals("39.865042:116.378654:南站:北京市:北京市;39.13623:117.21032:天津站")));
	}

	@Test
	public void homeTypedAndCompanyPickedOnTheMapAreShownAgainAfterANewLogin() throws Exception {
		String phone = AppRunner.newUser("abc123");
		startLoggedIn(phone);
		app.click(R.id.editText_searh);
		SetStartLocActivity home = (SetStartLocActivity) app.click(R.id.imageView_set_home);
		// The same picker screen serves home and company; its title tells which one.
		assertEquals("选择常驻停车场的位置", text(home.getWindow().getDecorView(), R.id.textView_title));
		type(app, R.id.editText_searh, "北京南");
		assertEquals("北京南站", home.searchEdit.getAdapter().getItem(0));
		app.click(R.id.button_search);
		assertTrue(app.waitFor(() -> app.top() instanceof SearchStartResultActivity
				&& ((SearchStartResultActivity) app.top()).poiItems.size() == 1));
		// In the start-point results, the navigation link sets the home address and returns to the
		// search screen.
		row(app, R.id.listView_result, 0).findViewById(R.id.linear_navi).performClick();
		SearchActivity search = (SearchActivity) app.run(300);
		assertEquals("北京南站", text(search.getWindow().getDecorView(), R.id.textView_home_addr));
		app.click(R.id.imageView_set_company);
		app.click(R.id.textView_frommap);
		// a tap on the map at the current location, then 选定
		app.click(R.id.map);
		assertEquals("选定", ((TextView) app.run(500).findViewById(R.id.button_navi)).getText().toString());
		app.click(R.id.button_navi);
		// The company label shows the address text of the tapped point.
		assertEquals("东长安街", text(app.top().getWindow().getDecorView(), R.id.textView_company_addr));
		assertTrue(relogin(phone, () -> MyApplication.userInfo.companyAddress.equals("东长安街")));
		assertEquals("北京南站", MyApplication.userInfo.homeAddress);
		// The stored coordinates are strings and are parsed before comparing.
		assertEquals(39.865042, Double.parseDouble(MyApplication.userInfo.homeLat), 1e-6);
		assertEquals(39.9087, Double.parseDouble(MyApplication.userInfo.companyLat), 1e-6);
		// A new login reloads both addresses from the server, and merely showing them does not
		// open the route popup.
		startLoggedIn(phone);
		search = (SearchActivity) app.click(R.id.editText_searh);
		assertEquals("北京南站", text(search.getWindow().getDecorView(), R.id.textView_home_addr));
		assertEquals("东长安街", text(search.getWindow().getDecorView(), R.id.textView_company_addr));
		assertFalse(search.routeDrawer.isPopupShowing());
	}
}
