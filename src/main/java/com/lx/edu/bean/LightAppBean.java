/*
 * Holds one light app's settings as fields and copies them through an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must visit the eleven fields in the same order, with
 * matching string or int calls. The getters and setters only read and assign fields, with no
 * checks.
 */
package com.lx.edu.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable light app record. The parcel layout is the writeToParcel order: nine strings, then
 * customerType as an int, then icon as a string.
 */
public class LightAppBean implements Parcelable {
	/**
	 * Flag-like settings such as appStatus and autoSend are kept as strings, not booleans or ints,
	 * so their values are whatever text the source supplied.
	 */
	String appName;
	String id;
	String tenantId;
	String appStatus;
	String appId;
	String autoSend;
	String maintainAccount;
	String appSecret;
	String welcomeInfo;
	/**
	 * The only numeric field; it defaults to 0 when unset and is parcelled with writeInt and
	 * readInt.
	 */
	int customerType;
	
	/**
	 * Unlike the other fields, icon is private, so other classes in the package must go through
	 * setIcon and getIcon rather than assigning it directly.
	 */
	private String icon;

	public static final Parcelable.Creator<LightAppBean> CREATOR = new Parcelable.Creator<LightAppBean>() {

		public LightAppBean[] newArray(int size) {
			return null;
		}

		/**
		 * 通过该方法从Parcel里面取数据
		 */
		public LightAppBean createFromParcel(Parcel source) {// 读顺序很重要
			// The readInt for customerType sits between welcomeInfo and icon, exactly where
			// writeInt is. Moving either call shifts every later read onto the wrong slot.
			LightAppBean temp = new LightAppBean();
			temp.appName = source.readString();
			temp.id = source.readString();
			temp.tenantId = source.readString();
			temp.appStatus = source.readString();
			temp.appId = source.readString();
			temp.autoSend = source.readString();
			temp.maintainAccount = source.readString();
			temp.appSecret = source.readString();
			temp.welcomeInfo = source.readString();
			temp.customerType = source.readInt();
			temp.icon = source.readString();
			return temp;
		}

	};

	/**
	 * 存数据
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any of these strings may be null; writeString and readString carry a null through as
		// null.
		dest.writeString(this.appName);
		dest.writeString(this.id);
		dest.writeString(this.tenantId);
		dest.writeString(this.appStatus);
		dest.writeString(this.appId);
		dest.writeString(this.autoSend);
		dest.writeString(this.maintainAccount);
		dest.writeString(this.appSecret);
		dest.writeString(this.welcomeInfo);
		dest.writeInt(this.customerType);
		dest.writeString(this.icon);
	}

	@Override
	public int describeContents() {
		// 0 means the parcelled content holds no file descriptors.
		return 0;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public String getAppStatus() {
		return appStatus;
	}

	public String getAutoSend() {
		return autoSend;
	}

	public int getCustomerType() {
		return customerType;
	}

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public String getMaintainAccount() {
		return maintainAccount;
	}

	public String getTenantId() {
		return tenantId;
	}

	public String getWelcomeInfo() {
		return welcomeInfo;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public void setAppStatus(String appStatus) {
		this.appStatus = appStatus;
	}

	public void setAutoSend(String autoSend) {
		this.autoSend = autoSend;
	}

	public void setCustomerType(int customerType) {
		this.customerType = customerType;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMaintainAccount(String maintainAccount) {
		this.maintainAccount = maintainAccount;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public void setWelcomeInfo(String welcomeInfo) {
		this.welcomeInfo = welcomeInfo;
	}
}
