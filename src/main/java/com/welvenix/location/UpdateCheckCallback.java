/*
 * Callback for an update check. onResult ignores the result and returns false. onCancel dismisses
 * the loading dialog and opens the update info screen.
 */
package com.welvenix.location;

import android.content.Intent;

class UpdateCheckCallback implements AppUtils.Callback {
    final  MainActivity  activity;
    UpdateCheckCallback(MainActivity act)
    {
        this.activity=act;
    }
    @Override
    public boolean onResult(String result, int tag) {
        return false;
    }

    @Override
    public void onCancel() {
        activity.dismissLoadingDialog();
        Intent intent = new Intent(activity,UpdateInfoActivity.class);
        activity.startActivity(intent);
    }
}
