/*
 * Offline map download listener whose three callbacks have empty bodies, so download, removal and
 * update-check events reported to it are ignored.
 */
package com.welvenix.location;

import com.amap.api.maps.offlinemap.OfflineMapManager;

class EmptyOfflineMapListener implements OfflineMapManager.OfflineMapDownloadListener {
    final  MainActivity  activity;
    EmptyOfflineMapListener(MainActivity act)
    {
        this.activity=act;
    }
    @Override
    public void onDownload(int status, int completeCode, String downName) {

    }

    @Override
    public void onRemove(boolean success, String cityname, String error) {

    }

    @Override
    public void onCheckUpdate(boolean hasNew, String cityName) {
    }

}
