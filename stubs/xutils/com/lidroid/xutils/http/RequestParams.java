// Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Name/value parameters of a request, kept in the order added; a name may repeat. Query-string
 * parameters always go into the URL. Body parameters are sent form-url-encoded (UTF-8) in a
 * POST body, and are added to the query string of a GET.
 */
public class RequestParams {

	private final List<String[]> queryParams = new ArrayList<String[]>();

	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/**
	 * Returns url with the query-string parameters appended, followed by the body parameters
	 * when withBody is set.
	 */
	String appendToUrl(String url, boolean withBody) {
		StringBuilder query = new StringBuilder();
		encode(queryParams, query);
		if (withBody) {
			encode(bodyParams, query);
		}
		if (query.length() == 0) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		if (url.indexOf('?') < 0) {
			sb.append('?');
		} else if (!url.endsWith("?") && !url.endsWith("&")) {
			sb.append('&');
		}
		return sb.append(query).toString();
	}

	/**
	 * The body parameters as an application/x-www-form-urlencoded body.
	 */
	byte[] formBody() {
		StringBuilder sb = new StringBuilder();
		encode(bodyParams, sb);
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Appends "name=value" pairs joined by '&'; a null value is written as the bare name.
	 */
	private static void encode(List<String[]> pairs, StringBuilder out) {
		for (String[] pair : pairs) {
			if (out.length() > 0) {
				out.append('&');
			}
			out.append(urlEncode(pair[0]));
			if (pair[1] != null) {
				out.append('=').append(urlEncode(pair[1]));
			}
		}
	}

	private static String urlEncode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
