/*
 * Moves ShowXianXingActivity on to the next city. It advances currentIndex, closes the progress
 * dialog, then shows that city's region or, once past the last city, the register tips.
 */
package com.welvenix.location;

class ShowXianXingNextRunnable implements Runnable
{
	final ShowXianXingActivity      owner;

	ShowXianXingNextRunnable(ShowXianXingActivity act)
	{
		owner = act;
	}

	@Override
	public void run()
	{
		owner.currentIndex++;
		owner.progressDialog.dismiss();
		// With 3 city names, index 3 is out of range and ends the sequence.
		if (owner.cityNames.length <= owner.currentIndex)
		{
			owner.showRegisterTips();
		}
		else
		{
			owner.showCurrentRegion();
		}
	}
}
