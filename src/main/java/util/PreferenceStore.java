/*
 * Wraps one private SharedPreferences file, request_store, for string values; every instance opens
 * the same file, so getUuid sees what an earlier put saved.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.Volley;

/**
 * 请求层自己的键值存储（api地址、uuid），及请求队列的创建
 */
public class PreferenceStore {

	private final SharedPreferences preferences;

	public PreferenceStore(Context context) {
		preferences = context.getSharedPreferences("request_store", Context.MODE_PRIVATE);
	}

	public void put(String key, String value) {
		// commit writes synchronously, blocking the calling thread until the value is stored.
		preferences.edit().putString(key, value).commit();
	}

	public String get(String key, String def) {
		return preferences.getString(key, def);
	}

	/**
	 * 创建并启动请求队列；stack为null时由Volley选择
	 */
	public static RequestQueue createQueue(Context context, HttpStack stack) {
		return Volley.newRequestQueue(context, stack);
	}

}
