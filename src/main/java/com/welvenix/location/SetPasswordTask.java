/*
 * Posts the phone number and new password to the server address as a form with flag setpasswd. It
 * then hands the raw response to the activity's resultHandler in msg.obj.
 */
package com.welvenix.location;

import android.os.Message;

class SetPasswordTask implements Runnable {
    final FindPasswdActivity findActivity;

    SetPasswordTask(FindPasswdActivity act) { findActivity = act; }

    @Override
    public void run() {
        HttpHelper helper = new HttpHelper();
        helper.setUrl(findActivity.getString(R.string.server_addr));
        helper.addParam("flag", "setpasswd");
        helper.addParam("phone", findActivity.phone);
        helper.addParam("passwd", findActivity.newPassword);
        // The key is the phone number followed by the text setpasswd, so phone 123 gives
        // 123setpasswd.
        helper.addParam("key", findActivity.phone + "setpasswd");
        String response = helper.postForm();
        helper.shutdown();
        Message msg = new Message();
        msg.obj = response;
        findActivity.resultHandler.sendMessage(msg);
    }
}
