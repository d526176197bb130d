/*
 * Pairs a title with a list of DocumentDetailChild entries. The list is stored and returned by
 * reference, so callers share one instance.
 */
package com.lx.edu.bean;

import java.util.List;

public class DocumentDetail {


	private List<DocumentDetailChild> properties;
	private String title;


	public List<DocumentDetailChild> getProperties() {
		return properties;
	}

	public String getTitle() {
		return title;
	}



	public void setProperties(List<DocumentDetailChild> properties) {
		this.properties = properties;
	}


	public void setTitle(String title) {
		this.title = title;
	}


}
