// Stand-in for the Baidu map SDK, which no registry serves: a plain view that shows the map status as text (centre, zoom, my location, markers); no map tiles.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	private final MapView view;

	private final UiSettings uiSettings = new UiSettings();

	private final List<Marker> markers = new ArrayList<Marker>();

	private int mapType = MAP_TYPE_NORMAL;

	private boolean myLocationEnabled;

	private MyLocationData myLocation;

	private LatLng centre;

	private float zoom = 12f;

	BaiduMap(MapView view) {
		this.view = view;
	}

	/**
	 * Only named in the status text here; the Baidu SDK redraws the map in the new type.
	 */
	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.showStatus();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
		view.showStatus();
	}

	/**
	 * Nothing in this stub reads these settings; the Baidu SDK applies them to the map's gestures
	 * and compass.
	 */
	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMapStatus(MapStatusUpdate update) {
		centre = update.target;
		if (update.zoom > 0) {
			zoom = update.zoom;
		}
		view.showStatus();
	}

	/** No animation: the status changes at once. */
	public void animateMapStatus(MapStatusUpdate update, int durationMs) {
		setMapStatus(update);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		if (overlay instanceof Marker) {
			markers.add((Marker) overlay);
		}
		view.showStatus();
		return overlay;
	}

	String describe() {
		StringBuilder s = new StringBuilder();
		s.append(mapType == MAP_TYPE_NORMAL ? "地图" : "地图(类型 " + mapType + ")");
		s.append("\n中心 ").append(centre == null ? "-" : centre.toString()).append("  缩放 ").append(zoom);
		if (myLocationEnabled && myLocation != null) {
			s.append("\n我的位置 ").append(new LatLng(myLocation.latitude, myLocation.longitude))
					.append(" ±").append(myLocation.accuracy).append("m");
		}
		for (Marker m : markers) {
			s.append("\n标注 ").append(m.position);
		}
		return s.toString();
	}
}
