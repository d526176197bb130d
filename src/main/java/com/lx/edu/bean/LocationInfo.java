/*
 * Location value whose fields are set only by the constructor and can be sent through a Parcel.
 * writeToParcel writes lat, lon, radius and address in that order, and CREATOR rebuilds the object
 * by reading them back in the same order.
 */
package com.lx.edu.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次定位：纬度、经度(度数乘 1e6，如 28213472 即 28.213472)、精度半径(米)、地址
 */
public class LocationInfo implements Parcelable {

	private int lat;
	private int lon;
	private float radius;
	private String address;

	public LocationInfo(int lat, int lon, float radius, String address) {
		this.lat = lat;
		this.lon = lon;
		this.radius = radius;
		this.address = address;
	}

	public int getLat() {
		return lat;
	}

	public int getLon() {
		return lon;
	}

	public float getRadius() {
		return radius;
	}

	public String getAddress() {
		return address;
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(lat);
		dest.writeInt(lon);
		dest.writeFloat(radius);
		dest.writeString(address);
	}

	public static final Parcelable.Creator<LocationInfo> CREATOR = new Parcelable.Creator<LocationInfo>() {
		@Override
		public LocationInfo createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so these reads follow the write order: int,
			// int, float, string.
			return new LocationInfo(source.readInt(), source.readInt(), source.readFloat(), source.readString());
		}

		@Override
		public LocationInfo[] newArray(int size) {
			return new LocationInfo[size];
		}
	};
}
