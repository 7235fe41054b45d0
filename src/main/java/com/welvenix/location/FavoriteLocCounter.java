/*
 * Binds a TextView in MyActivity that shows how many favorite locations are saved and opens them
 * on click. The constructor finds the view and attaches FavoriteLocClickListener, but count and
 * the label are only filled when updateCount is called.
 */
package com.welvenix.location;

import android.widget.TextView;

import java.util.Locale;

public class FavoriteLocCounter {

	private TextView textView=null;
	int count=0;
	MyActivity activity;
	
	public FavoriteLocCounter(MyActivity act, int textViewId) {
		activity=act;
		bindView(textViewId);
	}
	
	protected void bindView(int id)
	{
		 textView=(TextView)activity.findViewById(id);
		 
		 textView.setOnClickListener(new FavoriteLocClickListener(this));
	}
	
	public void updateCount()
	{
		// count is the length of the array that AppUtils.getFavoriteLocations returns.
		count=AppUtils.getFavoriteLocations(activity).length;
		// Locale.CHINA fixes how the format pattern from the resource renders the number.
		String label=String.format(Locale.CHINA,activity.getString(R.string.my_shoucang_loc), count);
		textView.setText(label);
	}
}
