/*
 * Robolectric scenarios that drive the app from its main screen through AppRunner: the offline-map
 * list with its download queue, the city picker, the settings screen, the speech speed and the
 * about screen. Each scenario starts a new user at the same coordinates, taps views by id, then
 * calls app.run to advance time so that background work and view updates land before the
 * assertions. The private helpers find a city's row in the top activity's expandable list and read
 * or tap its tip text and option button. Call expand first, because only rows that are laid out
 * are searched.
 */
package com.welvenix.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.baidu.tts.client.SpeechSynthesizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/** Jobs 15 and 16: offline maps, settings and about, reached from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class OfflineSettingsTest {
	/** Offline-map groups list the provinces in reverse: 全国概要图 山东省 上海市 河北省 天津市 北京市. */
	private static final int SHANGHAI = 2, HEBEI = 3, BEIJING = 5;

	@Test
	public void offlineMapsDownloadPauseResumeAndRemoveACity() throws Exception {
		AppRunner app = AppRunner.mainScreen(AppRunner.newUser("abc123"), 39.9087, 116.3975);
		app.click(R.id.textView_offline_map);
		expand(app, SHANGHAI);
		assertEquals("下载", button(app, "上海市"));
		// One option button cycles the download: the first tap starts it, the next pauses it and
		// the one after resumes it. The waits between taps keep the download part-way so the tips
		// still show progress.
		click(app, "上海市", 350);
		assertTrue(tip(app, "上海市").startsWith("正在下载("));
		assertEquals("暂停", button(app, "上海市"));
		click(app, "上海市", 300);
		String stopped = tip(app, "上海市");
		assertTrue(stopped, stopped.startsWith("已停止("));
		click(app, "上海市", 100);
		assertEquals("暂停", button(app, "上海市"));
		// Two seconds is long enough for the resumed download to reach 下载完成.
		app.run(2000);
		assertEquals("下载完成", tip(app, "上海市"));
		// On a finished city the same button asks before removing, so the confirm button of the
		// activity's confirmDialog has to be pressed before the toast and the reset button appear.
		click(app, "上海市", 100);
		((OfflineMapManagerActivity) app.top()).confirmDialog.findViewById(R.id.comfirm_btn).performClick();
		app.run(300);
		assertEquals("上海市地图已删除", ShadowToast.getTextOfLatestToast());
		assertEquals("下载", button(app, "上海市"));
	}

	@Test
	public void theMainScreenTipDownloadsTheCurrentCity() throws Exception {
		AppRunner app = AppRunner.mainScreen(AppRunner.newUser("abc123"), 39.9087, 116.3975);
		MainActivity main = (MainActivity) app.top();
		// The located city's map is checked in the background; a missing one is offered.
		assertTrue(app.waitFor(() -> main.tipsLayout.getVisibility() == View.VISIBLE));
		app.click(R.id.button_download);
		assertEquals(OfflineMapManagerActivity.class, app.top().getClass());
		expand(app, BEIJING);
		assertTrue(tip(app, "北京市").startsWith("正在下载("));
	}

	@Test
	public void theCityPickerFillsTheSearchCity() throws Exception {
		AppRunner app = AppRunner.mainScreen(AppRunner.newUser("abc123"), 39.9087, 116.3975);
		app.click(R.id.editText_searh);
		app.click(R.id.editText_city);
		assertEquals(CitySelectActivity.class, app.top().getClass());
		ExpandableListView list = (ExpandableListView) app.top().findViewById(R.id.expandable_list);
		// Group 2 is expanded so that its city rows are laid out. The loop then taps the row whose
		// name matches.
		list.expandGroup(2);
		app.run(200);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView city = (TextView) list.getChildAt(i).findViewById(R.id.textView_city);
			if (city != null && city.getText().toString().equals("唐山市")) {
				city.performClick();
			}
		}
		// app.run returns the activity on top after the wait. Picking a city closes the picker and
		// hands the name back to the search screen's city field.
		Activity search = app.run(200);
		assertEquals(SearchActivity.class, search.getClass());
		assertEquals("唐山市", ((TextView) search.findViewById(R.id.editText_city)).getText().toString());
	}

	/** Rules of the download queue: one city loads, others wait, a cancel, an error and a finish. */
	@Test
	public void queuedCitiesWaitAndAnErrorPassesTheDownloadOn() throws Exception {
		AppRunner app = AppRunner.mainScreen(AppRunner.newUser("abc123"), 39.9087, 116.3975);
		app.click(R.id.textView_offline_map);
		expand(app, HEBEI);
		// The first city starts loading. The two taps that follow queue the others, the second
		// with no time in between.
		click(app, "石家庄市", 150);
		click(app, "唐山市", 0);
		click(app, "保定市", 100);
		assertTrue(tip(app, "石家庄市").startsWith("正在下载("));
		assertEquals("等待下载(0%)", tip(app, "唐山市"));
		// A queued city's button offers a cancel, and a tap drops the city from the controller's
		// waiting list.
		assertEquals("取消", button(app, "保定市"));
		click(app, "保定市", 100);
		assertEquals("下载", button(app, "保定市"));
		assertFalse(MyApplication.offlineMapController.isWaiting("保定市"));
		// The stand-in never fails a download: the error comes as the SDK would report it.
		new OfflineDownloadListener(MyApplication.offlineMapController).onDownload(OfflineMapStatus.ERROR, 30, "石家庄市");
		// After the error the failed city is reset and the next queued city starts on its own.
		app.run(300);
		assertTrue(ShadowToast.showedToast("石家庄市地图数据出错，请重新下载"));
		assertEquals("下载", button(app, "石家庄市"));
		assertTrue(tip(app, "唐山市").startsWith("正在下载("));
		app.run(2000);
		assertEquals("下载完成", tip(app, "唐山市"));
		assertFalse(MyApplication.offlineMapController.isWaiting("唐山市"));
		// Once the queue is drained the controller reports no current city, as an empty string.
		assertEquals("", MyApplication.offlineMapController.getCurrentCity());
	}

	@Test
	public void settingsStoreSpeedAndTipsAndCheckForUpdates() throws Exception {
		AppRunner app = AppRunner.mainScreen(AppRunner.newUser("abc123"), 39.9087, 116.3975);
		app.click(R.id.textView_sys_setting);
		SettingActivity settings = (SettingActivity) app.top();
		// The middle speed is checked when nothing has been stored yet.
		assertEquals(R.id.radio_zhong, settings.speedGroup.getCheckedRadioButtonId());
		app.click(R.id.radio_kuai);
		// Choosing the fast speed writes 7 into the synthesizer's parameters at once.
		assertEquals("7", ttsSpeed());
		app.click(R.id.radio_manyi_tips_close);
		app.click(R.id.button_update_app);
		assertTrue(settings.helpDialog.isShowing());
		assertEquals("已经是最新版本", ((TextView) settings.helpDialog.findViewById(R.id.tips_tv)).getText().toString());
		// Leaving and reopening the screen shows that both choices were stored and are read back
		// on creation.
		settings.onBackPressed();
		app.run(200);
		app.click(R.id.textView_sys_setting);
		settings = (SettingActivity) app.top();
		assertEquals(R.id.radio_kuai, settings.speedGroup.getCheckedRadioButtonId());
		assertEquals(R.id.radio_manyi_tips_close, ((RadioGroup) settings.findViewById(R.id.radioGroup_shifoumanshi)).getCheckedRadioButtonId());
	}

	/** The speech engine starts at the stored speed, 6 when none is stored. */
	@Test
	public void ttsInitReadsTheStoredSpeed() throws Exception {
		// Each init reads the stored preference again, so the second call picks up the 5 written
		// between them.
		TtsManager.getInstance().init(AppRunner.context());
		assertEquals("6", ttsSpeed());
		AppUtils.setPreference(AppRunner.context(), "yuyingspeed", "5");
		TtsManager.getInstance().init(AppRunner.context());
		assertEquals("5", ttsSpeed());
	}

	@Test
	public void aboutShowsTheVersionAndOpensProtocolAndContact() throws Exception {
		AppRunner app = AppRunner.mainScreen(AppRunner.newUser("abc123"), 39.9087, 116.3975);
		app.click(R.id.textView_about);
		assertEquals("货车宝V1.0", ((TextView) app.top().findViewById(R.id.textView_version)).getText().toString());
		app.click(R.id.textView_protocol);
		assertEquals(app.top().getString(R.string.protocol_addr), loadedUrl(app));
		app.click(R.id.linear_close);
		app.click(R.id.textView_connect);
		assertEquals(app.top().getString(R.string.connect_addr), loadedUrl(app));
	}

	private static void expand(AppRunner app, int group) {
		((ExpandableListView) app.top().findViewById(R.id.expandable_list)).expandGroup(group);
		// Gives the list time to lay out the new child rows before row searches them.
		app.run(200);
	}

	/** The list row of a city in an expanded province. */
	private static View row(AppRunner app, String city) {
		ExpandableListView list = (ExpandableListView) app.top().findViewById(R.id.expandable_list);
		// getChildCount covers only the rows laid out, and the city name sits in the view with id
		// textView_province.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.textView_province);
			if (name != null && name.getText().toString().equals(city)) {
				return list.getChildAt(i);
			}
		}
		// Failing here names the city instead of giving a later NullPointerException.
		throw new AssertionError("no row for " + city);
	}

	private static String tip(AppRunner app, String city) {
		return ((TextView) row(app, city).findViewById(R.id.textView_tips)).getText().toString();
	}

	private static String button(AppRunner app, String city) {
		return ((TextView) row(app, city).findViewById(R.id.button_option)).getText().toString();
	}

	private static void click(AppRunner app, String city, long ms) {
		row(app, city).findViewById(R.id.button_option).performClick();
		// ms sets how long the app runs before the next step; 0 lets the next tap follow at once.
		app.run(ms);
	}

	@SuppressWarnings("unchecked")
	private static String ttsSpeed() throws Exception {
		// The speed lives in the synthesizer's private params map, so the test reads it by
		// reflection. This depends on that field's name and type.
		Field params = SpeechSynthesizer.class.getDeclaredField("params");
		params.setAccessible(true);
		return ((Map<String, String>) params.get(SpeechSynthesizer.getInstance())).get(SpeechSynthesizer.PARAM_SPEED);
	}

	private static String loadedUrl(AppRunner app) {
		// The shadow keeps the last URL the WebView was asked to load.
		return shadowOf((WebView) app.top().findViewById(R.id.webView)).getLastLoadedUrl();
	}
}
