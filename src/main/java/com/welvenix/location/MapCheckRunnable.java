/*
 * Checks in the background whether the offline map for the current city is downloaded. It creates
 * the offline map manager if there is none, waits five seconds and looks the city up by its code.
 * It then sends what 0 (downloaded) or what 1 (not downloaded) to the activity's downloadHandler.
 */
package com.welvenix.location;

import android.os.Message;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapStatus;

class MapCheckRunnable implements Runnable {
    final  MainActivity  activity;
    MapCheckRunnable(MainActivity act)
    {
        this.activity=act;
    }
    @Override
    public void run() {
        // Any exception, including an interrupted sleep, ends the run without sending a message.
        try {
            if(MainActivity.offlineMapManager == null)
                activity.initOfflineMap();
            Thread.sleep(5*1000);
            OfflineMapCity city=MainActivity.offlineMapManager.getItemByCityCode(MyLocationManager.currentCityCode);
            Message msg=new Message();
            // state 4: download finished
            if(city != null && city.getState()==OfflineMapStatus.SUCCESS) {
                AppUtils.logDebug("checkmap", "city code:" + MyLocationManager.currentCityCode + " name:" + MyLocationManager.cityText + " downloaded");
                msg.what=0;
            }
            else {
                AppUtils.logDebug("checkmap", "city code:" + MyLocationManager.currentCityCode + " name:" + MyLocationManager.cityText + " not download");
                // A city code that finds no entry also counts as not downloaded.
                msg.what=1;
            }
            activity.downloadHandler.sendMessage(msg);
        }catch (Exception e)
        {

        }

    }
}
