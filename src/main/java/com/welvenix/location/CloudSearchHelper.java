package com.welvenix.location;

import android.content.Context;
import android.os.Handler;

import com.amap.api.services.cloud.CloudSearch;

/**
 * A helper class to handle Cloud search.
 */
public class CloudSearchHelper {
	
	/** The cloud search. */
	private CloudSearch cloudSearch = null;
	
	/** The context. */
	private Context context = null;
	
	/**
	 * Package-private so CloudSearchListener can post to it; set by init.
	 */
	Handler handler = null;

	/**
	 * Initialize.
	 *
	 * @param context the context
	 * @param handler message handler
	 */
	public void init(Context context, Handler handler) {
		// init must run before search, since cloudSearch starts null; each call builds a new
		// CloudSearch and listener.
		this.context = context;
		this.handler = handler;
		cloudSearch = new CloudSearch(context);
		cloudSearch
				.setOnCloudSearchListener(new CloudSearchListener(this));// 设置数据返回的监听器
	}

	/**
	 * Runs the given cloud query asynchronously.
	 *
	 * @param cloudQuery Cloud Query
	 */
	public void search(CloudSearch.Query cloudQuery) {
		cloudSearch.searchCloudAsyn(cloudQuery);// 异步调用
	}
}
