package com.welvenix.location;

import android.content.Context;
import android.os.Handler;

/**
 * Sends and checks SMS codes. Results reach the handler as what=0 for sending and what=1 for
 * checking.
 */
public class SmsVerifyHelper {

	private Context context=null;
	Handler handler=null;

	/**
	 * Must run first; it sets the context and handler that the other calls use.
	 */
	public void initialize(Context cxt,Handler h) {
		this.context=cxt;
		this.handler=h;

		e.a_2.a(cxt,
				"YOUR_BMOB_APP_KEY");
	}

	public void requestSmsCode(String phoneNumber) {

		e.a_2.a(this.context, phoneNumber, "货车宝", new SmsCodeSendCallback(this));

	}

	public void verifySmsCode(String phoneNumber, String smsCode) {
		e.a_2.a(context, phoneNumber, smsCode, new SmsVerifyCallback(this));

	}

}
