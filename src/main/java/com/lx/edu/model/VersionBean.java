/*
 * Plain holder for a folderid and a version string, set and read through getters and setters with
 * no parsing or checks.
 */
package com.lx.edu.model;

public class VersionBean {
	 private String folderid;
	 private String version;
	public String getFolderid() {
		return folderid;
	}
	public String getVersion() {
		return version;
	}
	public void setFolderid(String folderid) {
		this.folderid = folderid;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	 
	 

}
