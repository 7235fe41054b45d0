/*
 * Click handler for the favorite-lines counter view. With a zero count it shows a short toast;
 * otherwise it opens MyShouCangLineActivity for a result with request code 101.
 */
package com.welvenix.location;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class FavoriteLineClickListener implements View.OnClickListener {

	final FavoriteLineCounter counter;
	
	FavoriteLineClickListener(FavoriteLineCounter counter) {
		this.counter = counter;
	}
	
	@Override
	public void onClick(View v)
	{
		// Reads the count that updateCount last stored on the counter; it starts at 0, so a click
		// before any update shows the toast.
		if( this.counter.count == 0 )
		{
			AppUtils.showToast(this.counter.activity, this.counter.activity.getString(R.string.no_shoucang_line), Toast.LENGTH_SHORT);
		}
		else
		{
			Intent intent=new Intent(this.counter.activity,MyShouCangLineActivity.class);
			this.counter.activity.startActivityForResult(intent, 101);
		}
	}
}
