// Stand-in for the Baidu map SDK, which no registry serves: a plain view that shows the map status as text (centre, zoom, my location, markers); no map tiles.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	final LatLng target;

	/** 0 keeps the current zoom */
	final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
