package com.welvenix.location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host: launches WelcomeActivity as the launcher intent does, follows the
 * screens it opens, prints the one it lands on and saves a PNG of it (target/start.png).
 * With -Dphone=... -Dpasswd=... a saved login is set first, as after an earlier login (whose
 * how-to-use pages were seen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
	@Test
	public void start() throws Exception {
		String phone = System.getProperty("phone", "");
		if (!phone.isEmpty()) {
			AppUtils.setPreference(AppRunner.context(), MyApplication.loginPhoneKey, phone);
			AppUtils.setPreference(AppRunner.context(), MyApplication.loginPasswordKey, System.getProperty("passwd", ""));
			AppUtils.setPreference(AppRunner.context(), "isshowusetips", "true");
		}
		AppRunner.setLocation(39.9087, 116.3975);
		AppRunner app = new AppRunner();
		app.launch();
		app.waitFor(() -> false);
		System.out.println(app.screen());
		app.savePng("target/start.png");
	}
}
