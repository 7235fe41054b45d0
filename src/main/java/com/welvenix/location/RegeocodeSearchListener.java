package com.welvenix.location;

import android.os.Message;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.RegeocodeRoad;

import java.util.List;

/**
 * Reverse-geocode listener for MapSelectHelper. It fills city, district, township, roadName and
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
  public void onRegeocodeSearched(RegeocodeResult paramRegeocodeResult, int paramInt)
  {
    AppUtils.dismissDialog(this.owner.dialog);
    // township is reset first so that a failed lookup does not keep the previous point's name.
    this.owner.township = "";
    String str1;
    if (paramInt == 0)
    {
      if ((paramRegeocodeResult != null) && (paramRegeocodeResult.getRegeocodeAddress() != null) && (paramRegeocodeResult.getRegeocodeAddress().getFormatAddress() != null))
      {
        this.owner.city = paramRegeocodeResult.getRegeocodeAddress().getCity();
        // The district field receives the province, and an empty or missing city is replaced by it.
        this.owner.district = paramRegeocodeResult.getRegeocodeAddress().getProvince();
        String str2 = this.owner.city;
        if (str2 == null || str2.equals(""))
        {
          this.owner.city = this.owner.district;
          str2 = this.owner.district;
        }
        String str3 = str2 + paramRegeocodeResult.getRegeocodeAddress().getDistrict();
        if (paramRegeocodeResult.getRegeocodeAddress().getRoads().size() > 0)
        {
          str3 = str3 + ((RegeocodeRoad)paramRegeocodeResult.getRegeocodeAddress().getRoads().get(0)).getName();
          // township starts as the first road name, and the nearest POI title is appended to it
          // below.
          this.owner.township = ((RegeocodeRoad)paramRegeocodeResult.getRegeocodeAddress().getRoads().get(0)).getName();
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
          str3 = str3 + ((PoiItem)paramRegeocodeResult.getRegeocodeAddress().getPois().get(j)).getTitle();
          SelectFromMapActivity.MapSelectHelper localMapSelectHelper = this.owner;
          localMapSelectHelper.township = localMapSelectHelper.township + ((PoiItem)paramRegeocodeResult.getRegeocodeAddress().getPois().get(j)).getTitle();
        }
        // On success, roadName holds the full address with the "附近" suffix.
        str1 = str3 + "附近";
        // regeocodeAddress is set only on success and otherwise keeps its previous value.
        // SelectMapClickListener decides from it whether to add the city extras.
        this.owner.regeocodeAddress = paramRegeocodeResult.getRegeocodeAddress();
      }
      else
      {
        str1 = "网络无法连接";
      }
    }
    else if ((paramInt == 27) || (paramInt == 30))
    {
      str1 = "网络无法连接";
    }
    else if (paramInt == 32)
    {
      str1 = "appkey错误";
    }
    else
    {
      str1 = "出错：errorcode=" + paramInt;
    }
    this.owner.roadName = str1;
    // what 3 is sent even on failure, so the panel still opens and shows the error text in place
    // of the address.
    if (this.owner.handler != null)
    {
      Message localMessage = new Message();
      localMessage.what = 3;
      localMessage.obj = this.owner.selectMarker;
      this.owner.handler.sendMessage(localMessage);
    }
  }
}
