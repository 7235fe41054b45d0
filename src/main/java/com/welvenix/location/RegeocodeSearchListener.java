/*
 * Handles the reverse-geocode result for a point chosen on the map. It dismisses the helper's
 * dialog, rebuilds the helper's address fields, and then posts what 3 with the select marker to
 * the helper's handler. On success roadName is the composed address plus 附近; on failure it holds
 * an error text. city, province and regeocodeAddress are written only on success, so after a
 * failure they keep the values from an earlier lookup.
 */
package com.welvenix.location;

import android.os.Message;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.List;

/**
 * Reverse-geocode listener for MapSelectHelper. It fills city, province, township, roadName and
 * regeocodeAddress, then signals the map info handler.
 */
class RegeocodeSearchListener
  implements GeocodeSearch.OnGeocodeSearchListener
{
  final SelectFromMapActivity.MapSelectHelper owner;
  
  RegeocodeSearchListener(SelectFromMapActivity.MapSelectHelper paramMapSelectHelper)
  {
    this.owner = paramMapSelectHelper;
  }
  
  @Override
  public void onGeocodeSearched(GeocodeResult paramGeocodeResult, int paramInt) {}
  
  @Override
  public void onRegeocodeSearched(RegeocodeResult result, int rCode)
  {
    AppUtils.dismissDialog(this.owner.dialog);
    // township is cleared first, so a failed lookup or a result without roads and POIs leaves it
    // empty rather than stale.
    this.owner.township = "";
    String roadName;
    if (rCode == 0)
    {
      if ((result != null) && (result.getRegeocodeAddress() != null) && (result.getRegeocodeAddress().getFormatAddress() != null))
      {
        this.owner.city = result.getRegeocodeAddress().getCity();
        // An empty or missing city is replaced by the province.
        this.owner.province = result.getRegeocodeAddress().getProvince();
        String city = this.owner.city;
        if (city == null || city.equals(""))
        {
          this.owner.city = this.owner.province;
          city = this.owner.province;
        }
        String address = city + result.getRegeocodeAddress().getDistrict();
        if (result.getRegeocodeAddress().getRoads().size() > 0)
        {
          address = address + result.getRegeocodeAddress().getRoads().get(0).getName();
          // township starts as the first road's name and later gets the nearest POI title
          // appended, so RoadC with POI PoiD gives RoadCPoiD.
          this.owner.township = result.getRegeocodeAddress().getRoads().get(0).getName();
        }
        if (result.getRegeocodeAddress().getPois().size() > 0)
        {
          List<PoiItem> pois = result.getRegeocodeAddress().getPois();
          // append the title of the nearest POI
          int minDistance = 10000000;
          int nearestIndex = 0;
          // The strict less-than keeps the earliest of equally near POIs, and index 0 is used when
          // none is nearer than 10000000.
          for (int k = 0; k < pois.size(); k++)
          {
            int distance = pois.get(k).getDistance();
            if (distance < minDistance)
            {
              minDistance = distance;
              nearestIndex = k;
            }
          }
          address = address + result.getRegeocodeAddress().getPois().get(nearestIndex).getTitle();
          this.owner.township = this.owner.township + result.getRegeocodeAddress().getPois().get(nearestIndex).getTitle();
        }
        roadName = address + "附近";
        this.owner.regeocodeAddress = result.getRegeocodeAddress();
      }
      else
      {
        roadName = "网络无法连接";
      }
    }
    else if ((rCode == 27) || (rCode == 30))
    {
      roadName = "网络无法连接";
    }
    else if (rCode == 32)
    {
      roadName = "appkey错误";
    }
    else
    {
      roadName = "出错：errorcode=" + rCode;
    }
    this.owner.roadName = roadName;
    // The message is sent only when a handler is set; the helper's fields are updated either way.
    if (this.owner.handler != null)
    {
      Message msg = new Message();
      msg.what = 3;
      msg.obj = this.owner.selectMarker;
      this.owner.handler.sendMessage(msg);
    }
  }
}
