/*
 * Wraps an OfflineMapManager and keeps a queue of city names waiting to download, plus the one
 * city currently being worked on. The constructor applies the SD card map path first, then creates
 * an OfflineDownloadListener and passes it to the new manager, so the library's callbacks update
 * this object's currentCity, status and queue. Cities are queued with addToWaiting and started
 * with downloadNextWaiting. Progress reaches the UI as messages on handler, and release stops and
 * destroys the manager.
 */
package com.welvenix.location;

import android.content.Context;
import android.os.Handler;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;

import java.util.ArrayList;
import java.util.List;

public class OfflineMapController {
	OfflineMapManager manager = null;
	Handler handler = null;
	
	private Context context = null;
	private OfflineMapManager.OfflineMapDownloadListener downloadListener = null;
	
	/**
	 * Name of the city being worked on, or empty when there is none; removeFromWaiting clears it
	 * when that city leaves the queue.
	 */
	String currentCity = "";
	/**
	 * Cities in request order without duplicates; index 0 is the one downloadNextWaiting starts.
	 */
	private List<String> waitingCities = new ArrayList<String>();
	/**
	 * Last status reported by the download listener; -1 until the first callback.
	 */
	int status = -1;
	
	public OfflineMapController(Context cxt, Handler h) {
		this.context = cxt;
		// Runs before the manager is created; an empty path from AppUtils leaves
		// MapsInitializer.sdcardDir unchanged.
		applySdcardDir(this.context);
		this.handler = h;
		// The listener has to exist before the next line, because the manager receives it as a
		// constructor argument.
		initDownloadListener();
		this.manager = new OfflineMapManager(this.context, this.downloadListener);
	}
	
	private void applySdcardDir(Context context) {
		String sdcardDir = AppUtils.getSdCardMapPath();
		if( !sdcardDir.equals("") )
			MapsInitializer.sdcardDir = sdcardDir;
	}
	
	public void resumeDownloads() {
		manager.restart();
		
		// Only the first city in the manager's downloading list is requested again; an empty list
		// means only the restart happens.
		final List<OfflineMapCity> downloadingCities = manager.getDownloadingCityList();
		if( downloadingCities.size() > 0 )
		{
			try {
				manager.downloadByCityName(downloadingCities.get(0).getCity());
			} catch (Exception e) {
			}
		}
	}
	
	public void release() {
		manager.stop();
		manager.destroy();
	}
	
	protected void addToWaiting(String city) {
		// Duplicates are ignored, so queuing the same city twice leaves one entry.
		if( !waitingCities.contains(city) ) {
			AppUtils.logDebug("addtowait", "add to wait:" + city);
			waitingCities.add(city);
		}
	}
	
	protected void removeFromWaiting(String city) {
		AppUtils.logDebug("delfromwait", "del from  wait:" + city);
		// A city that is not queued leaves the list unchanged, but currentCity is still cleared if
		// it matches.
		waitingCities.remove(city);
		if( currentCity.equals(city) )
			currentCity = "";
	}
	
	protected boolean downloadNextWaiting() {
		boolean result = false;
		// Starts the head of the queue without removing it; the city leaves the queue only when a
		// callback calls removeFromWaiting. Returns false for an empty queue or when
		// downloadByCityName throws.
		if( waitingCities.size() > 0 ) {
			try {
				AppUtils.logDebug("offlinemap", "begin download " + waitingCities.get(0));
				manager.downloadByCityName(waitingCities.get(0));
				result = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}
	
	public void setCurrentCity(String city) {
		this.currentCity = city;
	}
	
	public boolean isCurrentCity(String city) {
		return this.currentCity.equals(city);
	}
	
	public String getCurrentCity() {
		return this.currentCity;
	}
	
	public boolean isWaiting(String city) {
		return this.waitingCities.contains(city);
	}
	
	public OfflineMapManager getManager() {
		return this.manager;
	}
	
	public void setHandler(Handler h) {
		this.handler = h;
	}
	
	// 状态 1 表示正在解压
	protected boolean isUnzipping() {
		return this.status == OfflineMapStatus.UNZIP;
	}
	
	protected void initDownloadListener() {
		this.downloadListener = new OfflineDownloadListener(this);
	}

}
