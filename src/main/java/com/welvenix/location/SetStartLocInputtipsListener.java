/*
 * Receives AMap input-tip results for the text typed in SetStartLocActivity. It replaces
 * searchEdit's suggestion adapter with a new one that lists each tip's name in result order.
 */
package com.welvenix.location;

import android.widget.ArrayAdapter;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

class SetStartLocInputtipsListener implements Inputtips.InputtipsListener
{
	final SetStartLocTextWatcher      owner;

	SetStartLocInputtipsListener(SetStartLocTextWatcher watcher)
	{
		this.owner = watcher;
	}

	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode)
	{
		// A nonzero rCode leaves the previous adapter and its suggestions in place.
		if (rCode == 0)
		{
			List<String> newList = new ArrayList<String>();
			for (int i = 0; i < tipList.size(); i++)
			{
				Tip tip = tipList.get(i);
				newList.add(tip.getName());
			}
			// A new adapter is built for each reply rather than refilled, so earlier suggestions
			// are dropped whenever a successful reply arrives.
			ArrayAdapter<String> inputTipsAdapter = new ArrayAdapter<String>(
					owner.owner.getApplicationContext(), R.layout.route_inputs, newList);
			owner.owner.searchEdit.setAdapter(inputTipsAdapter);
			inputTipsAdapter.notifyDataSetChanged();
		}
	}

}
