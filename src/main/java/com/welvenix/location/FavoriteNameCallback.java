package com.welvenix.location;

import android.widget.Toast;

class FavoriteNameCallback implements AppUtils.Callback {
	final MainClickListener clickListener;

	FavoriteNameCallback(MainClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public boolean onResult(String input, int requestCode) {
		// The 50 limit counts UTF-16 units of the name.
		if (input.length() > 50) {
			AppUtils.showToast(clickListener.activity, "地址名称不能多于50个字");
			return false;
		} else {

			// Fields are joined with ':'. For example, latitude 30.5, longitude 114.3 and name
			// "Home" give "30.5:114.3:Home:", then city, ':' and province. A name containing ':'
			// adds separators.
			String location = clickListener.activity.mapPicker.selectLatLng.latitude
					+ ":"
					+ clickListener.activity.mapPicker.selectLatLng.longitude
					+ ":"
					+ input
					+ ":"
					+ clickListener.activity.mapPicker.city
					+ ":"
					+ clickListener.activity.mapPicker.province;
			AppUtils.addFavoriteLocation(clickListener.activity, location);
			AppUtils.showToast(clickListener.activity, clickListener.activity
					.getString(R.string.shoucang_chenggong),
					Toast.LENGTH_SHORT);
			return true;
		}
	}
}
