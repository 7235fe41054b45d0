/*
 * Opens SetStartLocActivity for a result when a point row is tapped, passing a title in the
 * extras. The request code tells which point was picked: 0 for the start, 17 for the end, and
 * otherwise the row's own tag for a passby point.
 */
package com.welvenix.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

//添加单击事件监听器
class SelectStartAndEndSetPointClickListener implements View.OnClickListener
{
	final SelectStartAndEnd owner;

	SelectStartAndEndSetPointClickListener(SelectStartAndEnd act)
	{
		owner = act;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(owner, SetStartLocActivity.class);
		String title = "";
		int requestCode = Integer.parseInt(v.getTag().toString());
		// tag -1 is the start point, -2 the end point, anything else a passby index
		switch (requestCode)
		{
			case -1:
				title = "设置起点";
				requestCode = 0;
				break;
			case -2:
				title = "设置终点";
				// 17 is above the passby count limit of 16 kept by the add listener, so start, end
				// and passby requests stay distinct.
				requestCode = 17;
				break;
			default:
				title = "设置途经点";
				break;
		}
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		intent.putExtras(bundle);
		owner.startActivityForResult(intent, requestCode);
	}
}
