/*
 * Binds a TextView in MyActivity that shows how many favorite lines are saved and opens them on
 * click. The constructor finds the view and attaches FavoriteLineClickListener, but count and the
 * label are only filled when updateCount is called.
 */
package com.welvenix.location;

import android.widget.TextView;

import java.util.Locale;

public class FavoriteLineCounter {

	private TextView textView=null;
	int count=0;
	MyActivity activity;
	
	public FavoriteLineCounter(MyActivity act, int textViewId) {
		activity=act;
		bindView(textViewId);
	}
	
	protected void bindView(int id)
	{
		 textView=(TextView)activity.findViewById(id);
		 
		 textView.setOnClickListener(new FavoriteLineClickListener(this));
	}
	
	public void updateCount()
	{
		// count is the length of the array that AppUtils.getFavoriteLines returns.
		count=AppUtils.getFavoriteLines(activity).length;
		// Locale.CHINA fixes how the format pattern from the resource renders the number.
		String label=String.format(Locale.CHINA,activity.getString(R.string.my_shoucang_line), count);
		textView.setText(label);
	}
}
