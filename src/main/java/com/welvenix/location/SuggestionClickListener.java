/*
 * Copies the clicked view's tag text into the owning activity's searchInput field, then finishes
 * that activity.
 */
package com.welvenix.location;

import android.view.View;

class SuggestionClickListener
  implements View.OnClickListener
{
  final CitySelectAdapter owner;
  
  SuggestionClickListener(CitySelectAdapter adapter)
  {
    this.owner = adapter;
  }
  
  @Override
  public void onClick(View view)
  {
    String city = view.getTag().toString();
    this.owner.activity.searchInput.setText(city);
    this.owner.activity.finish();
  }
}
