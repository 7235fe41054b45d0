/*
 * Shows the free-text editCarWidth field only while the spinner's selected item equals the
 * info_other string. Any other choice sets it GONE, so it takes no space.
 */
package com.welvenix.location;

import android.view.View;
import android.widget.AdapterView;

class UpdateInfoCarWidthSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final UpdateInfoActivity      owner;

	UpdateInfoCarWidthSpinnerListener(UpdateInfoActivity act)
	{
		owner = act;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		if (parent.getItemAtPosition(position).toString().equals(owner.getString(R.string.info_other)))
		{
			owner.editCarWidth.setVisibility(View.VISIBLE);
		}
		else
		{
			owner.editCarWidth.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
