/*
 * Carries the broken-out parts of a date as boxed numbers and moves them through an Android
 * Parcel. writeToParcel writes the nine fields in one fixed order, and CREATOR.createFromParcel
 * reads them back in that same order into a fresh instance. The getters and setters only expose
 * the fields and do no conversion between them, so time and the separate parts are not kept in
 * step.
 */
package com.lx.edu.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DateObj implements Parcelable{
	/**
	 * The fields are Number rather than primitives, so any of them may be null and each keeps
	 * whatever boxed type was stored.
	 */
	Number date;
	Number day;
	Number hours;
	Number minutes;
	Number month;
	Number seconds;
	Number time;
	Number timezoneOffset;
	Number year;

	public static final Parcelable.Creator<DateObj> CREATOR = new Creator<DateObj>() {

		@Override
		public DateObj[] newArray(int size) {
			return new DateObj[size];
		}

		/**
		 * 通过该方法从Parcel里面取数据
		 */
		@Override
		public DateObj createFromParcel(Parcel source) {//读顺序很重要
			DateObj temp=new DateObj();
			// Each readValue takes the slot written at the same position in writeToParcel;
			// swapping two reads would, for example, put the day value into date.
			temp.date = (Number) source.readValue(Number.class.getClassLoader());
			temp.day = (Number)source.readValue(Number.class.getClassLoader());
			temp.hours = (Number)source.readValue(Number.class.getClassLoader());
			temp.minutes = (Number)source.readValue(Number.class.getClassLoader());
			temp.month = (Number)source.readValue(Number.class.getClassLoader());
			temp.seconds = (Number)source.readValue(Number.class.getClassLoader());
			temp.time = (Number)source.readValue(Number.class.getClassLoader());
			temp.timezoneOffset = (Number)source.readValue(Number.class.getClassLoader());
			temp.year = (Number)source.readValue(Number.class.getClassLoader());
			return temp;
		}
		
	};
	/**
	 * 存数据
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue tags each value with its type, so a null field comes back as null and an
		// Integer or Long comes back from readValue as the same boxed type.
		dest.writeValue(date);
		dest.writeValue(day);
		dest.writeValue(hours);
		dest.writeValue(minutes);
		dest.writeValue(month);
		dest.writeValue(seconds);
		dest.writeValue(time);
		dest.writeValue(timezoneOffset);
		dest.writeValue(year);
	}

	@Override
	public int describeContents() {
		// 0 means the parcelled content holds no file descriptors.
		return 0;
	}

	public Number getDate() {
		return date;
	}

	public Number getDay() {
		return day;
	}

	public Number getHours() {
		return hours;
	}

	public Number getMinutes() {
		return minutes;
	}

	public Number getMonth() {
		return month;
	}

	public Number getSeconds() {
		return seconds;
	}

	public Number getTime() {
		return time;
	}

	public Number getTimezoneOffset() {
		return timezoneOffset;
	}

	public Number getYear() {
		return year;
	}

	public void setDate(Number date) {
		this.date = date;
	}

	public void setDay(Number day) {
		this.day = day;
	}

	public void setHours(Number hours) {
		this.hours = hours;
	}

	public void setMinutes(Number minutes) {
		this.minutes = minutes;
	}

	public void setMonth(Number month) {
		this.month = month;
	}

	public void setSeconds(Number seconds) {
		this.seconds = seconds;
	}

	public void setTime(Number time) {
		this.time = time;
	}

	public void setTimezoneOffset(Number timezoneOffset) {
		this.timezoneOffset = timezoneOffset;
	}

	public void setYear(Number year) {
		this.year = year;
	}
}
