/*
 * Runs the account screens end to end in Robolectric through AppRunner, which launches activities,
 * follows their starts and results, and lets server replies arrive while the main looper runs.
 * Each test drives views by id, then checks the top activity, MyApplication.userInfo, saved
 * preferences and the latest tips dialog. Users get random phone numbers, and SMS codes and login
 * replies are read from the server directly, so tests share no accounts.
 */
package com.welvenix.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Random;
import java.util.concurrent.TimeUnit;

/** Jobs 2 to 5: register, log in, find password, user info and logout, update info; and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Walks the whole registration: code request, countdown, password toggle, form checks, then
	 * the automatic login with the new account.
	 */
	@Test
	public void registerFromTheLoginScreenThenLogsIn() throws Exception {
		AppRunner app = new AppRunner();
		toLoginScreen(app);
		app.click(R.id.button_regist);
		String phone = freshPhone();
		type(app, R.id.editText_phone, phone);
		app.click(R.id.button_get_yan);
		assertTrue(app.waitFor(() -> code(phone) != null));
		assertTrue(app.waitFor(() -> button(app).getText().toString().endsWith("秒后重新获取")));
		assertFalse(button(app).isEnabled());
		// Advancing the looper by 60 s of fake time ends the countdown without real waiting;
		// afterwards the button and the phone field must be enabled again.
		shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
		assertEquals("获取验证码", button(app).getText().toString());
		assertTrue(button(app).isEnabled() && app.top().findViewById(R.id.editText_phone).isEnabled());
		type(app, R.id.editText_yan, code(phone));
		type(app, R.id.editText_mima, "pw1234");
		assertShowsPassword(app);
		app.click(R.id.checkBox_agree);
		app.click(R.id.button_next);
		assertTrue(app.waitFor(() -> app.top() instanceof RegistInfoActivity));
		type(app, R.id.editText_name, "李师傅");
		type(app, R.id.editText_number, "B6789");
		// a load that is no number is refused with the load's message
		type(app, R.id.editText_zaizhong, ".");
		type(app, R.id.editText_zaizhong_hz, "10");
		type(app, R.id.editText_zaizhong_zb, "0");
		app.click(R.id.button_regist);
		dialogButton(R.id.comfirm_btn);
		assertEquals("请输入正确的总质量(单位吨)", tips());
		type(app, R.id.editText_zaizhong, "20");
		app.click(R.id.button_regist);
		dialogButton(R.id.comfirm_btn);
		// Back at the login screen, which logs in with the new account at once.
		assertTrue(app.waitFor(() -> MyApplication.userInfo.loggedIn && phone.equals(MyApplication.userInfo.phone)));
		assertEquals("李师傅", MyApplication.userInfo.name);
		// 9.870 is not typed on the form; it checks the value the app stores after registration.
		assertEquals("9.870", MyApplication.userInfo.carLoadVolume);
		assertEquals(phone, AppUtils.getPreference(AppRunner.context(), MyApplication.loginPhoneKey));
	}

	/**
	 * Logs in through the form with a pending feedback saved, checks the login clears it and
	 * stores the password, then shows that a fresh launch reaches MainActivity.
	 */
	@Test
	public void loginIsSavedForTheNextStartAndClearsThePendingFeedback() throws Exception {
		String phone = AppRunner.newUser("abc123");
		AppUtils.saveLastNotSatisfy(AppRunner.context(), "路线绕远了");
		AppRunner app = new AppRunner();
		toLoginScreen(app);
		type(app, R.id.editText_phone, phone);
		type(app, R.id.editText_mima, "abc123");
		assertShowsPassword(app);
		Activity login = app.top();
		app.click(R.id.button_login);
		assertTrue(app.waitFor(login::isFinishing));
		assertTrue(MyApplication.userInfo.loggedIn);
		assertEquals("张师傅", MyApplication.userInfo.name);
		assertEquals("", AppUtils.getLastNotSatisfy(AppRunner.context()));
		assertEquals("abc123", AppUtils.getPreference(AppRunner.context(), MyApplication.loginPasswordKey));

		// A new AppRunner resets the app's static location and map state, as a new process would,
		// while saved preferences stay.
		AppRunner next = new AppRunner();
		next.launch();
		assertTrue(next.waitFor(() -> next.top() instanceof MainActivity));
	}

	/**
	 * Resets the password by SMS code; the old password must then get passwd_error from a direct
	 * login request.
	 */
	@Test
	public void findPasswordSetsANewPasswordThatLogsIn() throws Exception {
		String phone = AppRunner.newUser("old123");
		AppRunner app = new AppRunner();
		toLoginScreen(app);
		app.click(R.id.textView_findpasswd);
		assertTrue(app.top() instanceof FindPasswdActivity);
		type(app, R.id.editText_phone, phone);
		app.click(R.id.button_get_yan);
		assertTrue(app.waitFor(() -> code(phone) != null));
		type(app, R.id.editText_yan, code(phone));
		type(app, R.id.editText_mima, "new456");
		app.click(R.id.button_send);
		assertTrue(app.waitFor(() -> app.top() instanceof LoginActivity));
		assertEquals("new456", ((EditText) app.top().findViewById(R.id.editText_mima)).getText().toString());
		Activity login = app.top();
		app.click(R.id.button_login);
		assertTrue(app.waitFor(login::isFinishing));
		assertEquals(phone, MyApplication.userInfo.phone);
		assertEquals("passwd_error", loginReply(phone, "old123").getString("type"));
	}

	/**
	 * Logout with confirmation must leave MainActivity on top, the saved password empty and the
	 * login prompt restored.
	 */
	@Test
	public void userInfoShowsTheUserAndLogoutClearsTheLogin() throws Exception {
		AppRunner app = AppRunner.mainScreen(AppRunner.newUser("abc123"), 39.9087, 116.3975);
		app.click(R.id.textView_login);
		assertTrue(app.top() instanceof UserInfoActivity);
		assertEquals("张师傅", text(app, R.id.textView_name));
		assertEquals("京A12345", text(app, R.id.textView_carnum));
		assertEquals("4.2米", text(app, R.id.textView_carheight));
		app.click(R.id.button_logout);
		dialogButton(R.id.comfirm_btn);
		// A fixed 500 ms of looper time lets the logout finish and the stack unwind before the
		// checks.
		app.run(500);
		assertTrue(app.top() instanceof MainActivity);
		assertFalse(MyApplication.userInfo.loggedIn);
		assertEquals("", AppUtils.getPreference(AppRunner.context(), MyApplication.loginPasswordKey));
		assertEquals("点击登录", text(app, R.id.textView_login));
		// click returns the top activity, so this checks that tapping the prompt now opens
		// LoginActivity.
		assertTrue(app.click(R.id.textView_login) instanceof LoginActivity);
	}

	/**
	 * A height of "." is refused locally; 3.9 is then sent and the server's login reply must hold
	 * the new name.
	 */
	@Test
	public void updateInfoSendsTheFormAndReloadsTheUser() throws Exception {
		AppRunner app = AppRunner.mainScreen(AppRunner.newUser("abc123"), 39.9087, 116.3975);
		app.click(R.id.textView_login);
		app.click(R.id.button_update);
		assertTrue(app.top() instanceof UpdateInfoActivity);
		type(app, R.id.editText_name, "王师傅");
		type(app, R.id.editText_chegao, ".");
		app.click(R.id.button_regist);
		assertEquals("请输入正确的车高(单位米，不超过5)", tips());
		type(app, R.id.editText_chegao, "3.9");
		app.click(R.id.button_regist);
		assertTrue(app.waitFor(() -> app.top() instanceof UserInfoActivity));
		assertEquals("王师傅", text(app, R.id.textView_name));
		assertEquals("3.900米", text(app, R.id.textView_carheight));
		assertEquals("王师傅", loginReply(MyApplication.userInfo.phone, "abc123").getJSONObject("ret").getString("name"));
	}

	/**
	 * Local checks only: on next, agreement is checked before the phone, then the code, then the
	 * password length.
	 */
	@Test
	public void registerChecksPhoneCodePasswordAndAgreementLocally() {
		AppRunner app = new AppRunner();
		app.start(new Intent(AppRunner.context(), RegistActivity.class));
		type(app, R.id.editText_phone, "1380000000");
		app.click(R.id.button_get_yan);
		assertEquals("请输入11位手机号码", tips());
		app.click(R.id.button_next);
		assertEquals("您必须同意服务协议才能注册", tips());
		app.click(R.id.checkBox_agree);
		type(app, R.id.editText_mima, "pw1234");
		app.click(R.id.button_next);
		assertEquals("请输入11位手机号码", tips());
		type(app, R.id.editText_phone, "13800000001");
		app.click(R.id.button_next);
		assertEquals("请输入验证码", tips());
		type(app, R.id.editText_yan, "123456");
		// pw123 has 5 characters and pw1234567890abcd has 16, one past each end of the 6 to 15
		// range.
		for (String bad : new String[] { "pw123", "pw1234567890abcd" }) {
			type(app, R.id.editText_mima, bad);
			app.click(R.id.button_next);
			assertEquals("请输入6~15位密码", tips());
		}
		assertTrue(app.top() instanceof RegistActivity);
	}

	/**
	 * The failed login must leave the screen open, the user logged out and no phone saved.
	 */
	@Test
	public void aWrongSmsCodeAndAWrongPasswordAreRefused() throws Exception {
		String phone = freshPhone();
		AppRunner app = new AppRunner();
		app.start(new Intent(AppRunner.context(), RegistActivity.class));
		type(app, R.id.editText_phone, phone);
		app.click(R.id.button_get_yan);
		assertTrue(app.waitFor(() -> code(phone) != null));
		// Picks a code sure to differ from the sent one: 111111 when that is 000000, otherwise
		// 000000.
		type(app, R.id.editText_yan, code(phone).equals("000000") ? "111111" : "000000");
		type(app, R.id.editText_mima, "pw1234");
		app.click(R.id.checkBox_agree);
		app.click(R.id.button_next);
		assertTrue(app.waitFor(() -> "验证码错误，请重新获取验证码".equals(tips())));
		assertTrue(app.top() instanceof RegistActivity);

		String user = AppRunner.newUser("abc123");
		AppRunner login = new AppRunner();
		login.start(new Intent(AppRunner.context(), LoginActivity.class));
		type(login, R.id.editText_phone, user);
		type(login, R.id.editText_mima, "abc124");
		login.click(R.id.button_login);
		assertTrue(login.waitFor(() -> "密码错误".equals(tips())));
		assertFalse(login.top().isFinishing());
		assertFalse(MyApplication.userInfo.loggedIn);
		assertEquals("", AppUtils.getPreference(AppRunner.context(), MyApplication.loginPhoneKey));
	}

	/** From the launcher without a saved login: the restriction intro, then "我已注册" opens the login screen. */
	private static void toLoginScreen(AppRunner app) {
		AppRunner.setLocation(39.9087, 116.3975);
		app.launch();
		// 3 s of looper time must be enough to leave the welcome screen for the intro.
		assertTrue(app.run(3000) instanceof ShowXianXingActivity);
		app.click(R.id.button_next);
		dialogButton(R.id.comfirm_btn);
		assertTrue(app.run(200) instanceof LoginActivity);
	}

	/** The show-password toggle shows the password as text, still typed as text. */
	private static void assertShowsPassword(AppRunner app) {
		app.click(R.id.toggleButton);
		// The expected type is the text class ORed with the visible-password variation, so a
		// hidden password type fails.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				((EditText) app.top().findViewById(R.id.editText_mima)).getInputType());
	}

	private static void type(AppRunner app, int id, String text) {
		((EditText) app.top().findViewById(id)).setText(text);
	}

	private static String text(AppRunner app, int id) {
		return ((TextView) app.top().findViewById(id)).getText().toString();
	}

	private static TextView button(AppRunner app) {
		return (TextView) app.top().findViewById(R.id.button_get_yan);
	}

	/**
	 * Clicks a button of the most recently created dialog, whether or not it is still showing.
	 */
	private static void dialogButton(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** The text of the tips dialog in front, or null. */
	private static String tips() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A dismissed latest dialog counts as no tips, so a stale message is never returned.
		TextView t = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.tips_tv);
		return t == null ? null : t.getText().toString();
	}

	private static String freshPhone() {
		// 137 plus eight zero-padded digits: nextInt 42 gives 13700000042, always 11 digits;
		// newUser uses 139 instead.
		return "137" + String.format("%08d", new Random().nextInt(100000000));
	}

	/** The stand-in server's reply to a login, as LoginRequestTask posts it. */
	private static JSONObject loginReply(String phone, String passwd) throws Exception {
		// Posts the login fields without the UI, so MyApplication.userInfo is left unchanged.
		HttpHelper request = new HttpHelper();
		request.setUrl(AppUtils.getServerAddress(AppRunner.context()));
		request.addParam("flag", "login");
		request.addParam("phone", phone);
		request.addParam("passwd", passwd);
		request.addParam("key", phone + "login");
		// Returns the reply's ret object; callers read its type, or its nested ret for user
		// fields.
		return new JSONObject(request.postForm()).getJSONObject("ret");
	}

	/** The last SMS code the stand-in server sent to the phone. */
	private static String code(String phone) {
		// Wraps the reflective lookup's checked exceptions so the method can be used inside
		// waitFor lambdas.
		try {
			return AppRunner.smsCode(phone);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
