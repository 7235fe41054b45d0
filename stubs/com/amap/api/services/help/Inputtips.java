// Stand-in for the AMap search SDK's Inputtips: suggestions whose name contains the typed text, from the stand-in data file.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ServiceData;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

	private static final int MAX_TIPS = 10;

	private final InputtipsListener listener;
	private InputtipsQuery query;

	public Inputtips(Context context, InputtipsListener listener) {
		this.listener = listener;
	}

	public void setQuery(InputtipsQuery query) {
		this.query = query;
	}

	/**
	 * Names containing the text (nothing for empty text). A city limits them when cityLimit is set,
	 * otherwise it puts that city's names first.
	 */
	public void requestInputtipsAsyn() {
		int code;
		List<Tip> tips = null;
		if (!ServiceData.load()) {
			code = ServiceData.CODE_UNREACHABLE;
		} else if (query == null) {
			code = ServiceData.CODE_INVALID_PARAMETER;
		} else {
			tips = new ArrayList<Tip>();
			List<Tip> others = new ArrayList<Tip>();
			String text = query.keyword == null ? "" : query.keyword.trim();
			if (text.length() > 0) {
				for (ServiceData.Place p : ServiceData.places()) {
					if (!p.name.toLowerCase().contains(text.toLowerCase()))
						continue;
					if (ServiceData.inCity(p, query.city))
						tips.add(new Tip(p.name));
					else if (!query.cityLimit)
						others.add(new Tip(p.name));
				}
			}
			tips.addAll(others);
			if (tips.size() > MAX_TIPS)
				tips = new ArrayList<Tip>(tips.subList(0, MAX_TIPS));
			code = ServiceData.CODE_OK;
		}
		final List<Tip> t = tips;
		final int c = code;
		if (listener != null) {
			ServiceData.post(new Runnable() {
				@Override
				public void run() {
					listener.onGetInputtips(t, c);
				}
			});
		}
	}

	/** Same search for the given text and city; the answer still comes to the listener. */
	public void requestInputtips(String keyword, String city) throws AMapException {
		if (!ServiceData.load())
			throw new AMapException("数据无法读取");
		setQuery(new InputtipsQuery(keyword, city));
		requestInputtipsAsyn();
	}

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tips, int code);
	}
}
