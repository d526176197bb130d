/*
 * Public int key and String value pair, filled directly or through the constructor.
 */
package com.lx.edu.bean;

public class JsonObject {
	public int key;
	public String value;
	
	public JsonObject(){
		
	}
	
	public JsonObject(int id,String name){
		this.key=id;
		this.value=name;
	}
}
