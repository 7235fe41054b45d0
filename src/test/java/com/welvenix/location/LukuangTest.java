package com.welvenix.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 12: road conditions, reported from the list screen, listed for the current city and voted on. */
@RunWith(RobolectricTestRunner.class)
public class LukuangTest {

	/** Logs in a new user, starts the app at a place and opens the road-condition list from the main map. */
	private static AppRunner openList(double lat, double lng, String city) throws Exception {
		AppRunner app = AppRunner.mainScreen(AppRunner.newUser("abc123"), lat, lng);
		assertTrue(app.waitFor(() -> MyLocationManager.cityText.equals(city)));
		app.click(R.id.imageView_lukuang_shangbao);
		assertEquals(LukuangShangBaoActivity.class, app.top().getClass());
		return app;
	}

	/** The list screen as MainActivity starts it, once its own load has come back. */
	private static LukuangShangBaoActivity loadedList(AppRunner app) throws Exception {
		AppRunner.login(AppRunner.newUser("abc123"), "abc123");
		MyLocationManager.cityText = "北京市";
		LukuangShangBaoActivity list = (LukuangShangBaoActivity) app.start(
				new Intent(AppRunner.context(), LukuangShangBaoActivity.class));
		assertTrue(app.waitFor(() -> !list.loadingDialog.isShowing()));
		return list;
	}

	/** The list row showing a report's detail, or null. */
	private static View row(LukuangShangBaoActivity list, String detail) {
		for (int i = 0; i < list.listView.getChildCount(); i++) {
			View v = list.listView.getChildAt(i);
			if (((TextView) v.findViewById(R.id.textView_detail)).getText().toString().equals(detail)) {
				return v;
			}
		}
		return null;
	}

	/** The loaded report with this detail. */
	private static JSONObject item(LukuangShangBaoActivity list, String detail) throws Exception {
		for (int i = 0; i < list.items.length(); i++) {
			if (list.items.getJSONObject(i).getString("detail").equals(detail)) {
				return list.items.getJSONObject(i);
			}
		}
		return null;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The text of the list screen's tips dialog, or "" while it is hidden. */
	private static String tips(LukuangShangBaoActivity list) {
		Dialog d = list.tipDialog;
		return d.isShowing() ? ((TextView) d.findViewById(R.id.tips_tv)).getText().toString() : "";
	}

	/** Posts as a screen of the app does, with the wrapper HttpHelper puts around the reply. */
	private static Message reply(String body) {
		Message msg = new Message();
		msg.obj = "{\"type\":\"ok\",\"ret\":" + body + "}";
		return msg;
	}

	@Test
	public void aReportWithTheLocatedThenThePickedPlaceReachesTheList() throws Exception {
		AppRunner app = openList(39.9087, 116.3975, "北京市");
		app.click(R.id.textView_shangbao);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.button_shigu).performClick();
		SendLukuangActivity send = (SendLukuangActivity) app.run(200);
		assertTrue(app.waitFor(() -> send.addressView.getText().toString().equals("北京市东城区东长安街")));

		// pick 北京西站 on the map instead
		SelectFromMapActivity map = (SelectFromMapActivity) app.click(R.id.imageView_selectadd);
		assertTrue(app.waitFor(() -> map.selectHelper.regeocodeAddress != null));
		map.aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.894910, 116.322056)));
		map.findViewById(R.id.map).performClick();
		assertTrue(app.waitFor(() -> map.selectHelper.regeocodeAddress.getDistrict().equals("丰台区")));
		assertEquals(send, app.click(R.id.button_navi));
		assertEquals("北京市丰台区莲花池东路", send.addressView.getText().toString());

		String detail = "西站南广场出口两车追尾 " + System.nanoTime();
		((EditText) send.findViewById(R.id.editText_detail)).setText(detail);
		app.click(R.id.button_send);
		assertTrue(app.waitFor(() -> app.top() instanceof LukuangShangBaoActivity
				&& row((LukuangShangBaoActivity) app.top(), detail) != null));
		View row = row((LukuangShangBaoActivity) app.top(), detail);
		assertEquals("事故", text(row, R.id.textView_type));
		assertEquals("北京市丰台区莲花池东路", text(row, R.id.textView_addr));
		assertEquals("赞成(0)", text(row, R.id.textView_agree));
		assertEquals("反对(0)", text(row, R.id.textView_opposition));

		// far from any road, the located address ends with the district
		AppRunner.setLocation(40.2, 116.2);
		app.run(2100);
		app.click(R.id.textView_shangbao);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.button_shigu).performClick();
		SendLukuangActivity far = (SendLukuangActivity) app.run(200);
		assertTrue(app.waitFor(() -> far.addressView.getText().toString().equals("北京市海淀区")));
	}

	@Test
	public void theListCountsVotersAndAVoteUpdatesTheItem() throws Exception {
		// another driver reports, a third one agrees
		String reporter = AppRunner.newUser("abc123");
		String detail = "京通快速路进京方向施工 " + System.nanoTime();
		HttpHelper post = new HttpHelper();
		post.setUrl(AppUtils.getServerAddress(AppRunner.context()));
		for (String[] f : new String[][] { { "flag", "send_lukuang" }, { "phone", reporter }, { "passwd", "abc123" },
				{ "addr", "北京市朝阳区京通快速路" }, { "detail", detail }, { "type", "施工" }, { "city", "北京市" }, { "key", reporter + "send_lukuang" } }) {
			post.addParam(f[0], f[1]);
		}
		post.postForm();
		AppRunner app = openList(39.9087, 116.3975, "北京市");
		LukuangShangBaoActivity list = (LukuangShangBaoActivity) app.top();
		assertTrue(app.waitFor(() -> row(list, detail) != null));
		String id = item(list, detail).getString("id");
		String other = AppRunner.newUser("abc123");
		HttpHelper vote = new HttpHelper();
		vote.setUrl(AppUtils.getServerAddress(AppRunner.context()));
		for (String[] f : new String[][] { { "flag", "judge_lukuang" }, { "phone", other }, { "passwd", "abc123" },
				{ "judge", "1" }, { "city", "北京市" }, { "id", id }, { "key", other + "judge_lukuang" } }) {
			vote.addParam(f[0], f[1]);
		}
		vote.postForm();

		// this driver opposes: the reply's voter list of the other side replaces the item's
		row(list, detail).findViewById(R.id.textView_opposition).performClick();
		assertTrue(app.waitFor(() -> text(row(list, detail), R.id.textView_opposition).equals("反对(1)")));
		assertEquals("赞成(0)", text(row(list, detail), R.id.textView_agree));
		assertEquals(MyApplication.userInfo.phone, item(list, detail).getString("oppo"));

		// reopened, the list shows both votes
		app.top().onBackPressed();
		app.run(200);
		LukuangShangBaoActivity again = (LukuangShangBaoActivity) app.click(R.id.imageView_lukuang_shangbao);
		assertTrue(app.waitFor(() -> row(again, detail) != null));
		assertEquals("赞成(1)", text(row(again, detail), R.id.textView_agree));
		assertEquals("反对(1)", text(row(again, detail), R.id.textView_opposition));
	}

	@Test
	public void aCityWithoutReportsShowsTheEmptyMessage() throws Exception {
		AppRunner app = openList(39.136230, 117.210320, "天津市");
		assertTrue(app.waitFor(() -> tips((LukuangShangBaoActivity) app.top()).equals("当前城市暂无路况信息")));
		assertEquals(0, ((LukuangShangBaoActivity) app.top()).listView.getCount());
	}

	@Test
	public void theJudgeReplyUpdatesTheNamedItemOrShowsTheFailure() throws Exception {
		AppRunner app = new AppRunner();
		LukuangShangBaoActivity list = loadedList(app);
		new LukuangLoadHandler(list).handleMessage(reply("{\"type\":\"ok\",\"ret\":["
				+ "{\"id\":7,\"type\":\"拥堵\",\"addr\":\"a\",\"detail\":\"seven\",\"time\":\"t\",\"agree\":\"1\",\"oppo\":\"\"},"
				+ "{\"id\":8,\"type\":\"拥堵\",\"addr\":\"a\",\"detail\":\"eight\",\"time\":\"t\",\"agree\":\"\",\"oppo\":\"\"}]}"));
		LukuangVoteHandler votes = new LukuangVoteHandler(list.adapter);

		// judge 0 replaces the oppose list, any other judge the agree list, of the item named by id
		votes.handleMessage(reply("{\"type\":\"ok\",\"ret\":{\"id\":8,\"judge\":0,\"pl\":\"2;3\",\"key\":\"oppo\"}}"));
		votes.handleMessage(reply("{\"type\":\"ok\",\"ret\":{\"id\":7,\"judge\":1,\"pl\":\"1;4;5\",\"key\":\"agree\"}}"));
		app.run(200);
		assertEquals("反对(2)", text(row(list, "eight"), R.id.textView_opposition));
		assertEquals("赞成(0)", text(row(list, "eight"), R.id.textView_agree));
		assertEquals("赞成(3)", text(row(list, "seven"), R.id.textView_agree));
		assertEquals("反对(0)", text(row(list, "seven"), R.id.textView_opposition));

		// a refusal is shown with its text and changes nothing
		votes.handleMessage(reply("{\"type\":\"judged\",\"ret\":\"您已经评价过了\"}"));
		assertEquals("评价失败:您已经评价过了", tips(list));
		// a reply without key keeps the vote but reports a data error
		votes.handleMessage(reply("{\"type\":\"ok\",\"ret\":{\"id\":8,\"judge\":1,\"pl\":\"6\"}}"));
		assertTrue(tips(list).startsWith("数据出错"));
		JSONObject eight = item(list, "eight");
		assertEquals("6", eight.getString("agree"));
		assertEquals("2;3", eight.getString("oppo"));
	}
}
