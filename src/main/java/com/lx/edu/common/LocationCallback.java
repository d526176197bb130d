/*
 * Receives a LocationInfo built from latitude, longitude, accuracy and address text.
 */
package com.lx.edu.common;

import com.lx.edu.bean.LocationInfo;

/**
 * LocationHelper 的结果(主线程)；定位失败时为 null
 */
public interface LocationCallback {

	void callBack(LocationInfo locationInfo);
}
