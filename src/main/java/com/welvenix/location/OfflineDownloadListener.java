/*
 * Receives offline map callbacks and mirrors them into OfflineMapController state: the last
 * status, the active city and the waiting queue. Success and the error or network-failure states
 * drop the city from the queue and start the next waiting one, so downloads proceed one after
 * another. If the controller's handler is set, every download callback sends a Message with what 0
 * carrying status, completeCode and city. A successful removal sends what 1 with the removed city,
 * and a found update sends what 2.
 */
package com.welvenix.location;

import android.os.Message;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;

class OfflineDownloadListener implements OfflineMapManager.OfflineMapDownloadListener {

	final OfflineMapController manager;
	
	OfflineDownloadListener(OfflineMapController manager) {
		this.manager = manager;
	}
	
	@Override
	public void onDownload(int status, int completeCode, String city) {
		AppUtils.logDebug("onDownload", "status="+status+" completeCode="+completeCode+" name="+city);
		
		// Stored before the switch so isUnzipping and other readers see the latest value,
		// including codes the switch does not list.
		this.manager.status = status;
		switch( status ) {
		case OfflineMapStatus.LOADING:
			this.manager.currentCity = city;
			AppUtils.logDebug("offline", city + " loading completeCode"+completeCode);
			break;
		case OfflineMapStatus.UNZIP:
			this.manager.currentCity = city;
			AppUtils.logDebug("offline", city + " unzip completeCode"+completeCode);
			break;
		case OfflineMapStatus.WAITING:
			this.manager.currentCity = city;
			AppUtils.logDebug("offline", city + "waiting");
			break;
		case OfflineMapStatus.PAUSE:
			AppUtils.logDebug("offline", city + "pause");
			
			// 离线地图模块处于暂停状态，将当前任务设为空
			this.manager.currentCity = "";
			break;
		case OfflineMapStatus.STOP:
			AppUtils.logDebug("offline", city + "stop");
			this.manager.currentCity = "";
			break;
		// SUCCESS clears the active city, dequeues it and starts the next waiting city.
		case OfflineMapStatus.SUCCESS:
			this.manager.setCurrentCity("");
			this.manager.removeFromWaiting(city);
			this.manager.downloadNextWaiting();
			break;
		// On error the manager is restarted, the failed city is removed both from the manager and
		// from the queue, and the next waiting city starts.
		case OfflineMapStatus.ERROR:
			AppUtils.logDebug("offline", city + "error");
			this.manager.manager.restart();
			this.manager.manager.remove(city);
			this.manager.removeFromWaiting(city);
			this.manager.currentCity = "";
			
			this.manager.downloadNextWaiting();
			
			break;
		case 101:
			// 下载过程中网络异常
			this.manager.manager.restart();
			
			// Unlike ERROR, the city is only dropped from the local queue, not removed from the
			// manager, before moving on.
			this.manager.removeFromWaiting(city);
			this.manager.downloadNextWaiting();
			
			AppUtils.logDebug("offline", city + " "+"EXCEPTION_NETWORK_LOADING");
			break;
		// Only logged; the active city and the queue are left unchanged.
		case 103:
			// SD卡不可用
			AppUtils.logDebug("offline", city + " "+"EXCEPTION_SDCARD");
			break;
		case OfflineMapStatus.CHECKUPDATES:
			this.manager.currentCity = city;
			AppUtils.logDebug("offline", city + "CHECKUPDATES");
			break;
		// Restarts the manager and keeps this city as active without dequeuing it or starting
		// another.
		case 1002:
			this.manager.manager.restart();
			this.manager.currentCity = city;
			AppUtils.logDebug("offline", city + " "+"START_DOWNLOAD_FAILD");
			break;
		// Unlisted statuses are recorded as activity for this city and logged.
		default:
			this.manager.currentCity = city;
			AppUtils.logDebug("offline", city + " "+"unknow status="+status);
		}
		
		// 在这里发送消息到主界面通知状态变更
		if( this.manager.handler != null ) {
			// Sent for every status, listed or not, whenever a handler is set; without a handler
			// the state changes above still take effect.
			Message msg = new Message();
			msg.what = 0;
			msg.arg1 = status;
			msg.arg2 = completeCode;
			msg.obj = city;
			
			this.manager.handler.sendMessage(msg);
		}

	}

	@Override
	public void onRemove(boolean success, String cityName, String message) {
		
		// Only a successful removal with a handler set resumes downloads and posts what=1 with
		// obj=cityName.
		if( success == true && this.manager.handler != null ) {
			// resumeDownloads restarts the manager and requests the first city in its downloading
			// list again.
			this.manager.resumeDownloads();
			
			Message msg = new Message();
			msg.what = 1;
			msg.obj = cityName;
			
			this.manager.handler.sendMessage(msg);
		}
		
		// Logged on every removal callback, whether or not it succeeded.
		AppUtils.logDebug("offlinemap", "onRemove ret="+success
				+" str0="+cityName
				+" str1="+message);
	}

	@Override
	public void onCheckUpdate(boolean hasNew, String cityName) {
		
		// A found update sends what 2 with no extras; no update, or no handler, only logs.
		if( hasNew == true && this.manager.handler != null ) {
			Message msg = new Message();
			msg.what = 2;
			
			this.manager.handler.sendMessage(msg);
		}
		
		AppUtils.logDebug("offlinemap", "onCheckUpdate ret="+hasNew
				+" str="+cityName);
	}

}
