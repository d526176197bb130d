/*
 * Carries the id, name and icon of a message's counterpart and implements Android Parcelable so it
 * can travel inside Intents and Bundles.
 */
package com.lx.edu.chat.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageOwner implements Parcelable {
	public String receiverId;
	public String receiverName;
	public String receiverIcon;

	public MessageOwner(String receiverId, String receiverName, String receiverIcon) {
		super();
		this.receiverId = receiverId;
		this.receiverName = receiverName;
		this.receiverIcon = receiverIcon;
	}

	public MessageOwner() {
		super();
	}

	public String getReceiverIcon() {
		return receiverIcon;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverIcon(String receiverIcon) {
		this.receiverIcon = receiverIcon;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	@Override
	public int describeContents() {
		// Zero because the parcel holds only strings, no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order id, name, icon must match the read order in createFromParcel, or values
		// land in the wrong fields.
		dest.writeString(receiverId);
		dest.writeString(receiverName);
		dest.writeString(receiverIcon);

	}

	public static final Parcelable.Creator<MessageOwner> CREATOR = new Parcelable.Creator<MessageOwner>() {

		@Override
		public MessageOwner createFromParcel(Parcel source) {
			// Rebuilt through the no-arg constructor and direct field assignment; null strings
			// written earlier read back as null.
			MessageOwner mo = new MessageOwner();
			mo.receiverId = source.readString();
			mo.receiverName = source.readString();
			mo.receiverIcon = source.readString();

			return mo;
		}

		@Override
		public MessageOwner[] newArray(int size) {
			return new MessageOwner[size];
		}

	};
}
