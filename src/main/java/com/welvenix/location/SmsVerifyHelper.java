/*
 * Wraps the SMS service calls. initialize stores the context and result handler and sets up
 * SmsHandler with an app key. It must run before requesting or verifying, since both calls use the
 * stored context. Results come back through the two callback classes as messages to handler.
 */
package com.welvenix.location;

import android.content.Context;
import android.os.Handler;

import app.request.SmsHandler;

public class SmsVerifyHelper {

	private Context context=null;
	Handler handler=null;

	public void initialize(Context context,Handler handler) {
		this.context=context;
		this.handler=handler;

		SmsHandler.initialize(context,
				"YOUR_BMOB_APP_KEY");
	}

	public void requestSmsCode(String phoneNumber) {

		SmsHandler.requestSmsCode(this.context, phoneNumber, "货车宝", new SmsCodeSendCallback(this));

	}

	public void verifySmsCode(String phoneNumber, String smsCode) {
		SmsHandler.verifySmsCode(context, phoneNumber, smsCode, new SmsVerifyCallback(this));

	}

}
