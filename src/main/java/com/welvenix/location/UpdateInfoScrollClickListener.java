/*
 * Scrolls UpdateInfoActivity's scrollView to a y offset equal to its own height. ScrollView clamps
 * that offset to its content, so content shorter than twice the view's height ends at its bottom.
 */
package com.welvenix.location;

import android.view.View;

class UpdateInfoScrollClickListener implements View.OnClickListener
{
	final UpdateInfoActivity      owner;

	UpdateInfoScrollClickListener(UpdateInfoActivity act)
	{
		owner = act;
	}

	@Override
	public void onClick(View v)
	{
		owner.scrollView.scrollTo(0, owner.scrollView.getHeight());
	}
}
