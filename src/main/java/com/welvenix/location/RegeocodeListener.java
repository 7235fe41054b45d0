/*
 * Turns a reverse-geocode result into the shared current-location text. City, city code, province
 * and a composed address are written to static fields of MyLocationManager, then the city is
 * posted with what 0 to the helper's callback handler. The fields are overwritten on every call,
 * so a failed lookup leaves empty strings and a city code of "0" in place of the earlier values.
 */
package com.welvenix.location;

import android.os.Message;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.List;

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
  public void onRegeocodeSearched(RegeocodeResult result, int rCode)
  {
    String city = "";
    String cityCode = "0";
    String province = "";
    String address = "";
    // Only rCode 0 with a non-null formatted address is read; any other outcome keeps the defaults
    // above.
    if ((rCode == 0) && (result != null) && (result.getRegeocodeAddress() != null) && (result.getRegeocodeAddress().getFormatAddress() != null))
    {
      RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
      city = regeocodeAddress.getCity();
      province = result.getRegeocodeAddress().getProvince();
      if ((city == null) || (city.equals(""))) {
        city = province;
      }
      cityCode = regeocodeAddress.getCityCode();
      // The address joins city, district, first road name and nearest POI title with no
      // separators, for example CityA + DistB + RoadC + PoiD.
      address = city + result.getRegeocodeAddress().getDistrict();
      if (result.getRegeocodeAddress().getRoads().size() > 0) {
        address = address + result.getRegeocodeAddress().getRoads().get(0).getName();
      }
      if (result.getRegeocodeAddress().getPois().size() > 0)
      {
        List<PoiItem> pois = result.getRegeocodeAddress().getPois();
        // append the title of the nearest POI
        int minDistance = 10000000;
        int nearestIndex = 0;
        for (int k = 0; k < pois.size(); k++)
        {
          int distance = pois.get(k).getDistance();
          // The strict less-than keeps the earliest POI among equal distances. If no POI is nearer
          // than 10000000, the first one is used.
          if (distance < minDistance)
          {
            minDistance = distance;
            nearestIndex = k;
          }
        }
        address = address + result.getRegeocodeAddress().getPois().get(nearestIndex).getTitle();
      }
    }
    MyLocationManager.cityText = city;
    MyLocationManager.currentCityCode = cityCode;
    MyLocationManager.currentProvince = province;
    MyLocationManager.addressText = address;
    // The static fields are written whether or not a callback handler is set.
    if (this.owner.callback != null)
    {
      Message msg = new Message();
      msg.what = 0;
      msg.obj = city;
      this.owner.callback.sendMessage(msg);
    }
  }
}
