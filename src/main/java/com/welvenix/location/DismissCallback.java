package com.welvenix.location;

class DismissCallback implements AppUtils.Callback {
    final MyNaviRoutePlanActivity activity;

    DismissCallback(MyNaviRoutePlanActivity myNaviRoutePlanActivity) {
        activity = myNaviRoutePlanActivity;
    }

    /**
     * Only cancel closes the activity; a dialog result does nothing.
     */
    public boolean onResult(String result, int requestCode) {
        return false;
    }

    public void onCancel() {
        activity.finish();
    }
}
