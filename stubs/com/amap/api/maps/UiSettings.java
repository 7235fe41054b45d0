// Stand-in for the AMap map SDK: the map's controls and gestures; keeps state, draws nothing.
package com.amap.api.maps;

public class UiSettings {
	private boolean compassEnabled;
	private int logoPosition;
	private int zoomPosition;
	private boolean tiltGesturesEnabled = true;
	private boolean scaleControlsEnabled;

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setLogoPosition(int position) {
		logoPosition = position;
	}

	public void setZoomPosition(int position) {
		zoomPosition = position;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		tiltGesturesEnabled = enabled;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControlsEnabled = enabled;
	}
}
