// Stand-in for the Baidu map SDK, which no registry serves: a plain view that shows the map status as text (centre, zoom, my location, markers); no map tiles.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	/** Nothing to set up: the stand-in map needs no key or engine. */
	public static void initialize(Context context) {
	}
}
