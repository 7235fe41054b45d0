package com.welvenix.location;

import android.os.Message;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.RegeocodeRoad;

import java.util.List;

/**
 * Reverse-geocode listener for GeocodeHelper. It publishes the result into the static fields of
 * MyLocationManager.
 */
class RegeocodeListener
  implements GeocodeSearch.OnGeocodeSearchListener
{
  final SelectFromMapActivity.GeocodeHelper owner;
  
  RegeocodeListener(SelectFromMapActivity.GeocodeHelper paramGeocodeHelper)
  {
    this.owner = paramGeocodeHelper;
  }
  
  @Override
  public void onGeocodeSearched(GeocodeResult paramGeocodeResult, int paramInt) {}
  
  @Override
  public void onRegeocodeSearched(RegeocodeResult paramRegeocodeResult, int paramInt)
  {
    // These defaults, empty strings and city code "0", are what gets published on any failure.
    String str1 = "";
    String str2 = "0";
    String str3 = "";
    String str4 = "";
    if ((paramInt == 0) && (paramRegeocodeResult != null) && (paramRegeocodeResult.getRegeocodeAddress() != null) && (paramRegeocodeResult.getRegeocodeAddress().getFormatAddress() != null))
    {
      RegeocodeAddress localRegeocodeAddress = paramRegeocodeResult.getRegeocodeAddress();
      str1 = localRegeocodeAddress.getCity();
      str3 = paramRegeocodeResult.getRegeocodeAddress().getProvince();
      // A null or empty city falls back to the province.
      if ((str1 == null) || (str1.equals(""))) {
        str1 = str3;
      }
      str2 = localRegeocodeAddress.getCityCode();
      // The address is built as city plus district, then the first road name, then the nearest POI
      // title.
      str4 = str1 + paramRegeocodeResult.getRegeocodeAddress().getDistrict();
      if (paramRegeocodeResult.getRegeocodeAddress().getRoads().size() > 0) {
        str4 = str4 + ((RegeocodeRoad)paramRegeocodeResult.getRegeocodeAddress().getRoads().get(0)).getName();
      }
      if (paramRegeocodeResult.getRegeocodeAddress().getPois().size() > 0)
      {
        List<PoiItem> localList = paramRegeocodeResult.getRegeocodeAddress().getPois();
        // append the title of the nearest POI
        int i = 10000000;
        int j = 0;
        for (int k = 0; k < localList.size(); k++)
        {
          int m = localList.get(k).getDistance();
          if (m < i)
          {
            i = m;
            j = k;
          }
        }
        str4 = str4 + ((PoiItem)paramRegeocodeResult.getRegeocodeAddress().getPois().get(j)).getTitle();
      }
    }
    // These fields are written even on failure, so a failed lookup overwrites the earlier city and
    // address with the defaults.
    MyLocationManager.cityText = str1;
    MyLocationManager.currentCityCode = str2;
    MyLocationManager.currentProvince = str3;
    MyLocationManager.addressText = str4;
    // what 0 is sent with the city as obj, whether or not the lookup succeeded.
    if (this.owner.callback != null)
    {
      Message localMessage = new Message();
      localMessage.what = 0;
      localMessage.obj = str1;
      this.owner.callback.sendMessage(localMessage);
    }
  }
}
