package com.welvenix.location;

import android.view.View;

/**
 * Forwards any click on the attached view to the activity's requestExit.
 */
class NaviButtonListener implements View.OnClickListener {

    final MyNaviSuperActivity activity;

    NaviButtonListener(final MyNaviSuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.requestExit();
    }

}
