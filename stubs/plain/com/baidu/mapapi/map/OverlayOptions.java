// Stand-in for the Baidu map SDK, which no registry serves: a plain view that shows the map status as text (centre, zoom, my location, markers); no map tiles.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay create();
}
