package com.welvenix.location;

import android.view.MotionEvent;

import com.amap.api.maps.AMap;

class MapTouchListener2
  implements AMap.OnMapTouchListener
{
  final SelectFromMapActivity.MapSelectHelper owner;
  
  MapTouchListener2(SelectFromMapActivity.MapSelectHelper paramMapSelectHelper)
  {
    this.owner = paramMapSelectHelper;
  }
  
  @Override
  public void onTouch(MotionEvent paramMotionEvent)
  {
    // Forwards every map touch to MapSelectHelper.postMessage with 1 as the second argument.
    this.owner.postMessage(paramMotionEvent, 1);
  }
}
