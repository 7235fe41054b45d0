/*
 * Robolectric tests that drive the app through AppRunner to check the job board and the screens
 * that show web pages. Each test signs up a fresh user and clicks views by id. It then reads the
 * shadowed WebView's last loaded URL to see which page a link opened. The page helper joins both
 * checks: the click must land on a MyWebViewActivity whose title and URL match. The last test
 * hands a reply straight to JobSearchHandler to see the list emptied.
 */
package com.welvenix.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 13: the job board and the web pages. */
@RunWith(RobolectricTestRunner.class)
public class JobsAndWebTest {
	/**
	 * Every expected URL is this prefix plus a file name, so the test server address is set in one
	 * place.
	 */
	private static final String PAGES = "http://localhost:18080/page/";

	/** Opens a page by a click on the top screen; checks its title and the URL it loads. */
	private static WebView page(AppRunner app, int id, String title, String url) {
		// The cast throws, and so fails the test, if the click opened any screen other than the
		// page screen.
		MyWebViewActivity web = (MyWebViewActivity) app.click(id);
		assertEquals(title, ((TextView) web.findViewById(R.id.textView_title)).getText().toString());
		assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
		return web.webView;
	}

	@Test
	public void theJobBoardListsTheServersEntriesAndOpensOne() throws Exception {
		AppRunner app = AppRunner.mainScreen(AppRunner.newUser("abc123"), 39.9087, 116.3975);
		app.click(R.id.linear_zhoubian);
		QiuzhiZhaopinActivity jobs = (QiuzhiZhaopinActivity) app.click(R.id.textView_qiuzhi);
		// waitFor polls until three rows are actually rendered as children, not just held by the
		// adapter.
		assertTrue(app.waitFor(() -> jobs.listView.getChildCount() == 3));
		TextView second = (TextView) jobs.listView.getChildAt(1).findViewById(R.id.textView_title);
		assertEquals("招聘：城市配送司机", second.getText().toString());
		second.performClick();
		// run(200) lets the started page screen come to the top before app.top() is read.
		app.run(200);
		assertEquals(PAGES + "job2.html", shadowOf(((MyWebViewActivity) app.top()).webView).getLastLoadedUrl());
		assertEquals("招聘：城市配送司机",
				((TextView) app.top().findViewById(R.id.textView_title)).getText().toString());
	}

	@Test
	public void eachPageOpensFromItsLinkAndBackWalksTheHistory() throws Exception {
		AppRunner app = AppRunner.mainScreen(AppRunner.newUser("abc123"), 39.9087, 116.3975);
		page(app, R.id.textView_game, "游戏中心", PAGES + "game.html");
		// linear_close closes the page screen, so the next click reaches the screen below it.
		app.click(R.id.linear_close);
		app.click(R.id.textView_about);
		page(app, R.id.textView_protocol, "用户服务协议", PAGES + "protocol.html");
		app.click(R.id.linear_close);
		page(app, R.id.textView_connect, "联系我们", PAGES + "connect.html");
		app.click(R.id.linear_close);
		app.top().onBackPressed();
		app.run(200);
		app.click(R.id.linear_zhoubian);
		WebView web = page(app, R.id.textView_weizhang, "违章查询", PAGES + "wzcx.html");

		// a link followed in the page loads in the same view; back returns to the page, then leaves
		shadowOf(web).pushEntryToHistory(PAGES + "wzcx.html");
		// true means the client handled the URL itself, here by loading it in the same view.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, PAGES + "job1.html"));
		assertEquals(PAGES + "job1.html", shadowOf(web).getLastLoadedUrl());
		// a phone link goes to the system's dialer, and the page stays
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "tel:01012345678"));
		Intent dial = shadowOf(app.top()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:01012345678", dial.getDataString());
		assertEquals(PAGES + "job1.html", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(PAGES + "job1.html");
		// With two history entries, this first back returns to wzcx.html; the second, with nothing
		// left to go back to, leaves for ZhouBianOptionActivity.
		app.click(R.id.linear_pre);
		assertEquals(PAGES + "wzcx.html", web.getUrl());
		assertEquals(MyWebViewActivity.class, app.top().getClass());
		assertEquals(ZhouBianOptionActivity.class, app.click(R.id.linear_pre).getClass());

		// the registration screen's two links, as LoginActivity opens it
		app.start(new Intent(AppRunner.context(), RegistActivity.class));
		page(app, R.id.textView_protocol, "用户服务协议", PAGES + "protocol.html");
		app.click(R.id.linear_close);
		page(app, R.id.textView_reg_help, "注册教程", PAGES + "reg_help.html");
	}

	@Test
	public void anEmptyJobListShowsNoEntries() throws Exception {
		AppRunner.login(AppRunner.newUser("abc123"), "abc123");
		AppRunner app = new AppRunner();
		QiuzhiZhaopinActivity jobs = (QiuzhiZhaopinActivity) app.start(
				new Intent(AppRunner.context(), QiuzhiZhaopinActivity.class));
		assertTrue(app.waitFor(() -> jobs.listView.getChildCount() == 3));
		Message msg = new Message();
		// Both wrappers say ok, and the inner ret is an empty string rather than an array of
		// entries.
		msg.obj = "{\"type\":\"ok\",\"ret\":{\"type\":\"ok\",\"ret\":\"\"}}";
		new JobSearchHandler(jobs).handleMessage(msg);
		app.run(200);
		// getCount reads the adapter, so 0 means the three loaded rows were replaced, not merely
		// hidden.
		assertEquals(0, jobs.listView.getCount());
	}
}
