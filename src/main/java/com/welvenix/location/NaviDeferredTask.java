/*
 * Runnable that, when run, calls postUiUpdate on the given navigation activity.
 */
package com.welvenix.location;

class NaviDeferredTask implements Runnable {

    final MyNaviSuperActivity activity;

    NaviDeferredTask(MyNaviSuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.postUiUpdate();
    }

}
