/*
 * Posts the login form on a background thread and hands the reply text to the login screen's
 * handler as Message.obj, where LoginHandler parses it.
 */
package com.welvenix.location;

import android.os.Message;

class LoginRequestTask implements Runnable {
	final LoginActivity.LoginRequest request;

	LoginRequestTask(LoginActivity.LoginRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		// 提交登录
		HttpHelper httpHelper = new HttpHelper();

		httpHelper.setUrl(AppUtils.getServerAddress(request.context));
		httpHelper.addParam("flag", "login"); //$NON-NLS-1$ //$NON-NLS-2$
		httpHelper.addParam("phone", request.phone); //$NON-NLS-1$
		httpHelper.addParam("passwd", request.password); //$NON-NLS-1$
		// 最近的不满意记录
		httpHelper.addParam("lastnotsatisfy", //$NON-NLS-1$
		AppUtils.getLastNotSatisfy(request.context));
		// 版本号
		int version = AppUtils.getVersionCode(request.context);
		AppUtils.logDebug("login", "version code=" + version); //$NON-NLS-1$ //$NON-NLS-2$
		// The version code is sent as decimal text, so 23 becomes "23".
		httpHelper.addParam("ver", AppUtils.getVersionCode(request.context) + "");

		// The key is the phone text with "login" appended, so phone "123" gives "123login".
		String key = request.phone + "login"; //$NON-NLS-1$
		httpHelper.addParam("key", key);

		String responseText = httpHelper.postForm();

		// 创建一个消息对象
		Message msg = new Message();
		// 封装返回数据
		msg.obj = responseText;
		// The message keeps its default what of 0, and LoginHandler reads only obj.
		request.handler.sendMessage(msg);
		// Shutdown comes after sending because the reply has already been copied into a String.
		httpHelper.shutdown();
	}
}
