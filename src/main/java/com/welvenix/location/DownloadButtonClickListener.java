/*
 * Handles clicks on the offline-map tips panel. The download button hides the panel, starts the
 * download and opens the offline map manager screen. Any other view only hides the panel.
 */
package com.welvenix.location;

import android.content.Intent;
import android.view.View;

class DownloadButtonClickListener  implements View.OnClickListener {
    final  MainActivity  activity;
    DownloadButtonClickListener(MainActivity act)
    {
        this.activity=act;
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.button_download)
        {
            activity.tipsLayout.setVisibility(View.GONE);
            activity.startDownload();
            Intent intent = new Intent(activity, OfflineMapManagerActivity.class);
            activity.startActivity(intent);
        }
        else
        {
            activity.tipsLayout.setVisibility(View.GONE);

        }
    }
}
