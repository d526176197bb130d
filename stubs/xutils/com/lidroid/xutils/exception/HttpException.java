// Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves.
package com.lidroid.xutils.exception;

/**
 * Passed to RequestCallBack.onFailure: either a non-2xx response (the status code and reason
 * are in the message, e.g. "HTTP 404 Not Found") or the I/O error that ended the request.
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	private int exceptionCode;

	public HttpException(int statusCode, String reasonPhrase) {
		super("HTTP " + statusCode + (reasonPhrase == null || reasonPhrase.isEmpty() ? "" : " " + reasonPhrase));
		exceptionCode = statusCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
	}

	/** The HTTP status code; 0 when no response came. */
	public int getExceptionCode() {
		return exceptionCode;
	}
}
