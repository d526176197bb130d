/*
 * Read-only name/value pair describing one module setting, with both parts kept as strings.
 */
package com.lx.edu.bean;

/**
 * 模块参数：参数名与参数值(ModuleSetting)
 */
public class Parameter {

	private String parameterName;
	private String parameterValue;

	public String getParameterName() {
		return parameterName;
	}

	public String getParameterValue() {
		return parameterValue;
	}
}
