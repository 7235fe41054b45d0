package com.welvenix.location;

import android.view.MotionEvent;

import com.amap.api.maps.AMap;

class MapSelectTouchListener
  implements AMap.OnMapTouchListener
{
  final SelectFromMapActivity.MapSelectHelper owner;
  
  MapSelectTouchListener(SelectFromMapActivity.MapSelectHelper helper)
  {
    this.owner = helper;
  }
  
  @Override
  public void onTouch(MotionEvent event)
  {
    // Forwards every map touch to MapSelectHelper.postMessage with 1 as the second argument.
    this.owner.postMessage(event, 1);
  }
}
