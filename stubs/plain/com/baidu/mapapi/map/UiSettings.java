// Stand-in for the Baidu map SDK, which no registry serves: a plain view that shows the map status as text (centre, zoom, my location, markers); no map tiles.
package com.baidu.mapapi.map;

public class UiSettings {

	boolean rotateGesturesEnabled = true;

	boolean overlookingGesturesEnabled = true;

	boolean compassEnabled = true;

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlookingGesturesEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}
}
