/*
 * Handles the action button on a city row, choosing the action from the button's label and the
 * city from its tag. Delete asks for confirmation first. Download or continue queues the city and
 * starts the next download. Pause stops the map manager, clears the current city and moves on to
 * the next queued one, while cancel only removes the city from the queue. The list is refreshed
 * right away in every case.
 */
package com.welvenix.location;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;

import com.amap.api.maps.offlinemap.OfflineMapCity;

class OfflineChildClickListener implements View.OnClickListener
{
	final OfflineGroupAdapter adapter;
	OfflineChildClickListener(OfflineGroupAdapter adapter)
	{
		this.adapter=adapter;
	}
	@Override
	public void onClick(View view)
	{
		String cityName=view.getTag().toString();
		Button bt=(Button)view;
		String buttonText=bt.getText().toString();
		OfflineMapCity city=adapter.activity.cities.get(cityName);
		//删除按钮
		if(buttonText.contains("删除"))
		{
			OfflineDeleteCallback callback=new OfflineDeleteCallback(this,city);
			// The list refresh below runs before the user answers; the removal itself happens in
			// OfflineDeleteCallback.
			AppUtils.showConfirmDialog(adapter.activity.confirmDialog,adapter.activity,"确定要删除"+cityName+"地图吗?",callback);
		}
		else if(buttonText.contains("下载")||buttonText.contains("继续"))
		{
			//加入下载队列并开始下载
			try
			{
				MyApplication.offlineMapController.addToWaiting(cityName);
				MyApplication.offlineMapController.downloadNextWaiting();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				AppUtils.showToast(adapter.activity,e.getMessage());
			}
		}
		else if(buttonText.contains("暂停"))
		{
			adapter.activity.mapManager.stop();
			MyApplication.offlineMapController.setCurrentCity("");
			MyApplication.offlineMapController.removeFromWaiting(cityName);
			MyApplication.offlineMapController.downloadNextWaiting();
		}
		else if(buttonText.contains("取消"))
		{
			MyApplication.offlineMapController.removeFromWaiting(cityName);
		}
		//刷新列表
		((BaseExpandableListAdapter)adapter.activity.listAdapter).notifyDataSetChanged();
	}	
}
