/*
 * Click handler for the favorite-locations counter view. With a zero count it shows a short toast;
 * otherwise it opens MyShouCangLocActivity for a result with request code 100.
 */
package com.welvenix.location;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class FavoriteLocClickListener implements View.OnClickListener {

	final FavoriteLocCounter counter;
	
	FavoriteLocClickListener(FavoriteLocCounter counter) {
		this.counter = counter;
	}
	
	@Override
	public void onClick(View v)
	{
		// Reads the count that updateCount last stored on the counter; it starts at 0, so a click
		// before any update shows the toast.
		if( this.counter.count == 0 )
		{
			AppUtils.showToast(this.counter.activity, this.counter.activity.getString(R.string.no_shoucang_loc), Toast.LENGTH_SHORT);
		}
		else
		{
			Intent intent=new Intent(this.counter.activity,MyShouCangLocActivity.class);
			this.counter.activity.startActivityForResult(intent, 100);
		}
	}
}
