/*
 * Handles offline-map events for the manager screen on the handler's thread. For what 0, arg1
 * carries a status, arg2 a percent and obj the city name. The handler logs each event, shows
 * toasts for some errors, reports success through sendDlMap and refreshes the list. For what 1 it
 * announces a finished deletion and calls sendRmMap, and for any other what it only refreshes the
 * list.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseExpandableListAdapter;

import com.amap.api.maps.offlinemap.OfflineMapStatus;

class OfflineDownloadHandler extends Handler
{
	final OfflineMapManagerActivity activity;
	OfflineDownloadHandler(OfflineMapManagerActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg)
	{
		if(msg.what==0)
		{
			int iStatus=msg.arg1;
			int iCompleteCode=msg.arg2;
			String cityName=msg.obj.toString();
			//记录本次对应操作code
			AppUtils.logDebug("onDownload","status="+iStatus+" completeCode="+iCompleteCode+" name="+cityName);
			switch(iStatus)
			{
			case OfflineMapStatus.LOADING:
				AppUtils.logDebug("offline",cityName+" loading completeCode"+iCompleteCode);
				
				break;
			case OfflineMapStatus.UNZIP:
				AppUtils.logDebug("offline",cityName+" unzip completeCode"+iCompleteCode);
				break;
			case OfflineMapStatus.SUCCESS:
				// Setting 100 means a later progress event below 100 passes the
				// lastRefreshPercent>iCompleteCode test, so the list refreshes and the counter
				// restarts.
				activity.lastRefreshPercent=100;
				//地图更新成功
				activity.sendDlMap(cityName);
				AppUtils.logDebug("offline",cityName+" SUCCESS");
				break;
			case OfflineMapStatus.ERROR:
				AppUtils.logDebug("offline",cityName+"error");
				AppUtils.showToast(activity,cityName+"地图数据出错，请重新下载");
				break;
			case OfflineMapStatus.CHECKUPDATES:
				AppUtils.logDebug("offline",cityName+"CHECKUPDATES");
				break;
			case OfflineMapStatus.WAITING:
				AppUtils.logDebug("offline",cityName+"waiting");
				break;
			case OfflineMapStatus.PAUSE:
				AppUtils.logDebug("offline",cityName+"pause");
				break;
			case OfflineMapStatus.STOP:
				AppUtils.logDebug("offline",cityName+"stop");
				break;
			case 1002:
				AppUtils.logDebug("offline",cityName+" START_DOWNLOAD_FAILD");
				break;
			case 101:
				AppUtils.showToast(activity,"网络异常,下载暂停");
				AppUtils.logDebug("offline",cityName+" EXCEPTION_NETWORK_LOADING");
				break;
			case 103:
				AppUtils.showToast(activity,"SD卡读写异常");
				AppUtils.logDebug("offline",cityName+" EXCEPTION_SDCARD");
				break;
			default:
				AppUtils.logDebug("offline",cityName+" unknow status="+iStatus);
			}
			// Progress events refresh the list only when the percent is under 3, has fallen below
			// the last refreshed value, has risen at least 5 since it, or has reached 98. For
			// example, after a refresh at 10, an event at 14 is skipped and one at 15 refreshes
			// and becomes the new mark. Every other status refreshes each time.
			if(iStatus!=OfflineMapStatus.LOADING&&iStatus!=OfflineMapStatus.UNZIP)
			{
				((BaseExpandableListAdapter)activity.listAdapter).notifyDataSetChanged();
			}
			else
			{
				//下载或解压时进度变化达到5%等情况才刷新ListView
				if(iCompleteCode<3||activity.lastRefreshPercent>iCompleteCode||(iCompleteCode-activity.lastRefreshPercent)>=5||iCompleteCode>=98)
				{
					((BaseExpandableListAdapter)activity.listAdapter).notifyDataSetChanged();
					activity.lastRefreshPercent=iCompleteCode;
				}
				if(iCompleteCode==0) activity.lastRefreshPercent=0;
			}
		}
		else if(msg.what==1)//刷新得到本地删除地图信息
		{
			String cityName=msg.obj.toString();
			AppUtils.showToast(activity,cityName+"地图已删除");
			((BaseExpandableListAdapter)activity.listAdapter).notifyDataSetChanged();
			activity.sendRmMap(cityName);
		}
		else
		{
			((BaseExpandableListAdapter)activity.listAdapter).notifyDataSetChanged();
		}
	}
}
