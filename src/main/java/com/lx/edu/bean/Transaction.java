/*
 * Plain holder for one transaction entry: a string id, sender name, sent date, title, group and
 * urgency names, an integer type id, and read and top flags. Values enter only through the setters
 * and leave unchanged through the getters; no field is checked or converted, so sentDate stays
 * whatever string was set.
 */
package com.lx.edu.bean;

public class Transaction {
	private String id;
	private boolean read;
	private String senderName;
	private String sentDate;
	private String title;
	private boolean top;
	private String transactionGroupName;
	private int transactionTypeId;
	private String urgencyDegreeName;
	public String getId() {
		return id;
	}
	public String getSenderName() {
		return senderName;
	}
	public String getSentDate() {
		return sentDate;
	}
	public String getTitle() {
		return title;
	}
	public String getTransactionGroupName() {
		return transactionGroupName;
	}
	public int getTransactionTypeId() {
		return transactionTypeId;
	}
	public String getUrgencyDegreeName() {
		return urgencyDegreeName;
	}
	/**
	 * The boolean properties use the is-prefix, so bean-style mappers see them as "read" and
	 * "top".
	 */
	public boolean isRead() {
		return read;
	}
	public boolean isTop() {
		return top;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setRead(boolean read) {
		this.read = read;
	}
	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}
	public void setSentDate(String sentDate) {
		this.sentDate = sentDate;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTop(boolean top) {
		this.top = top;
	}
	public void setTransactionGroupName(String transactionGroupName) {
		this.transactionGroupName = transactionGroupName;
	}
	public void setTransactionTypeId(int transactionTypeId) {
		this.transactionTypeId = transactionTypeId;
	}
	public void setUrgencyDegreeName(String urgencyDegreeName) {
		this.urgencyDegreeName = urgencyDegreeName;
	}
}
