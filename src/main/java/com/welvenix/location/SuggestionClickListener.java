package com.welvenix.location;

import android.view.View;

class SuggestionClickListener
  implements View.OnClickListener
{
  final CitySelectAdapter owner;
  
  SuggestionClickListener(CitySelectAdapter paramCitySelectAdapter)
  {
    this.owner = paramCitySelectAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // The tag's string form is written into the city input, and then the activity closes.
    String str = paramView.getTag().toString();
    this.owner.activity.searchInput.setText(str);
    this.owner.activity.finish();
  }
}
