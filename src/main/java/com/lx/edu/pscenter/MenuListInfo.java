/*
 * Holds a saved menu: one health tip string and a list of CookbookInfo entries, each read and set
 * through plain getters and setters.
 */
package com.lx.edu.pscenter;

import java.util.List;

/**
 * 历史菜谱存放Bean，健康小知识和List菜谱Bean
 * 
 */
public class MenuListInfo {

	private String healthTip; // 健康小贴士
	private List<CookbookInfo> cookbook; // 菜谱List

	public String getHealthTip() {
		return healthTip;
	}

	public void setHealthTip(String healthTip) {
		this.healthTip = healthTip;
	}

	public List<CookbookInfo> getCookbook() {
		return cookbook;
	}

	public void setCookbook(List<CookbookInfo> cookbook) {
		this.cookbook = cookbook;
	}

}
