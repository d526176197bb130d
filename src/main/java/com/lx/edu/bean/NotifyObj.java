/*
 * Notice that can be passed through a Parcel. It has no setters and no constructor taking values,
 * so CREATOR is the only code here that fills its fields. writeToParcel and createFromParcel
 * handle title, receiveTime and content in the same order, and that order must stay matched.
 */
package com.lx.edu.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通知：标题、收到时间、内容
 */
public class NotifyObj implements Parcelable {

	private String title;
	private String receiveTime;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public String getContent() {
		return content;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(receiveTime);
		dest.writeString(content);
	}

	public static final Parcelable.Creator<NotifyObj> CREATOR = new Parcelable.Creator<NotifyObj>() {
		@Override
		public NotifyObj createFromParcel(Parcel source) {
			// Uses the implicit no-argument constructor and sets the private fields directly,
			// which the nested class is allowed to do.
			NotifyObj n = new NotifyObj();
			n.title = source.readString();
			n.receiveTime = source.readString();
			n.content = source.readString();
			return n;
		}

		@Override
		public NotifyObj[] newArray(int size) {
			return new NotifyObj[size];
		}
	};
}
