/*
 * Plain mutable holder for the envelope fields of an interface message: identifiers, business type
 * and operation as strings and as the MessageBizType and MessageBizOperateType enums, state and
 * error details, tenant, head and body text, and an optional nested response of the same type. The
 * getters and setters only store and return fields, with no validation and no syncing between the
 * string and enum forms of the business type and operation.
 */
package com.lx.edu.chat.data;

/**
 * 接口数据基类
 */
public class BaseData {

	/**
	 * Candidate values for the state text; setState stores any string, so nothing here limits
	 * state to these two.
	 */
	public static final String S_SUCCESS = "success";
	public static final String S_ERROR = "error";

	private String msgID;
	private String bizType;
	private String bizOperate;
	private String state;
	private String errorCode;
	private String errorDesc;
	private String tenantId;
	private String body;
	private String head;
	/**
	 * Nested reply of the same type, so a reply can itself carry a further reply; null until
	 * setResponseData is called.
	 */
	private BaseData responseData;
	private String servicetype;
	/**
	 * Held apart from the bizType string; setting one never changes the other.
	 */
	private MessageBizType messageBizType;
	private MessageBizOperateType messageBizOperateType;

	public String getBizOperate() {
		return bizOperate;
	}

	public String getBizType() {
		return bizType;
	}

	public String getBody() {
		return body;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public String getHead() {
		return head;
	}

	public MessageBizOperateType getMessageBizOperateType() {
		return messageBizOperateType;
	}

	public MessageBizType getMessageBizType() {
		return messageBizType;
	}

	public String getMsgID() {
		return msgID;
	}

	public BaseData getResponseData() {
		return responseData;
	}

	public String getServicetype() {
		return servicetype;
	}

	public String getState() {
		return state;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setBizOperate(String bizOperate) {
		this.bizOperate = bizOperate;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setMessageBizOperateType(MessageBizOperateType messageBizOperateType) {
		this.messageBizOperateType = messageBizOperateType;
	}

	public void setMessageBizType(MessageBizType messageBizType) {
		this.messageBizType = messageBizType;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	public void setResponseData(BaseData responseData) {
		this.responseData = responseData;
	}

	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

}
