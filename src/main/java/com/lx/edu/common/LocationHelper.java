/*
 * start picks the best enabled provider and listens for updates on the main looper. The first fix
 * stops those updates, and a worker thread then looks up the address and builds a LocationInfo.
 * deliver posts that result to the callback on the main thread, and a failed start posts null
 * through the same route.
 */
package com.lx.edu.common;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lx.edu.bean.LocationInfo;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位一次(系统 LocationManager)：start 后第一次定位结果连同地址(Geocoder；查不到时为经纬度文字)
 * 交给回调，然后自动停止。没有可用的定位方式或没有定位权限时回调 null。
 */
public class LocationHelper implements LocationListener {

	private final Context context;

	private final LocationCallback callback;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private LocationManager locationManager;

	public LocationHelper(Context context, LocationCallback callback) {
		// The application context is kept when there is one, so the helper does not hold on to the
		// caller's context.
		this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
		this.callback = callback;
	}

	public void start() {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// With true, getBestProvider considers only enabled providers; an empty Criteria accepts
		// any of them.
		String provider = locationManager == null ? null : locationManager.getBestProvider(new Criteria(), true);
		if (provider == null) {
			deliver(null);
			return;
		}
		try {
			// A zero interval and zero distance ask for updates as soon as possible, and the
			// updates arrive on the main looper.
			locationManager.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
		} catch (SecurityException e) {
			// A missing permission and an unknown provider both end in a null result.
			deliver(null);
		} catch (IllegalArgumentException e) {
			deliver(null);
		}
	}

	public void stop() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	@Override
	public void onLocationChanged(final Location location) {
		// Updates are stopped first, so later fixes do not start further lookups.
		stop();
		// This runs on a worker thread because getFromLocation can block on a network lookup.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Coordinates are stored as integers in millionths of a degree; for example,
				// 39.9042 becomes 39904200.
				deliver(new LocationInfo((int) Math.round(location.getLatitude() * 1e6),
						(int) Math.round(location.getLongitude() * 1e6), location.getAccuracy(),
						findAddress(location.getLatitude(), location.getLongitude())));
			}
		}, "LocationHelper").start();
	}

	private String findAddress(double lat, double lon) {
		if (Geocoder.isPresent()) {
			try {
				List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lon, 1);
				if (list != null && !list.isEmpty() && list.get(0).getAddressLine(0) != null) {
					return list.get(0).getAddressLine(0);
				}
			} catch (IOException e) {
			} catch (IllegalArgumentException e) {
			}
		}
		// Locale.US makes the decimal separator a dot, for example "39.904200, 116.407400".
		return String.format(Locale.US, "%.6f, %.6f", lat, lon);
	}

	private void deliver(final LocationInfo info) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The callback always runs on the main thread, whichever thread called deliver.
				callback.callBack(info);
			}
		});
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
