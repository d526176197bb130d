/*
 * Describes one light app menu entry as a node in a tree: each entry may hold child LightAppMenu
 * entries in subMenu, along with reply text and theme settings. Only getters and setters exist, so
 * nothing here sorts entries by displayOrder or checks the nesting depth.
 */
package com.lx.edu.bean;

import java.util.List;

public class LightAppMenu {
	// 排序
	private String displayOrder;
	/**
	 * Kept as a string rather than a boolean, so its value is whatever text the source supplied.
	 */
	private String enabled;
	private String id;
	private String menuName;

	// 自动回复内容
	private String replyContent;
	// 子菜单
	private List<LightAppMenu> subMenu;

	/**
	 * The theme object and the themeId string are independent fields: setTheme leaves themeId
	 * unchanged, and setThemeId leaves theme unchanged.
	 */
	private LightAppMenuTheme theme;
	// 当前使用的主题ID
	private String themeId;
	
	public String getDisplayOrder() {
		return displayOrder;
	}
	public String getEnabled() {
		return enabled;
	}
	public String getId() {
		return id;
	}
	public String getMenuName() {
		return menuName;
	}
	public String getReplyContent() {
		return replyContent;
	}
	public List<LightAppMenu> getSubMenu() {
		return subMenu;
	}
	public LightAppMenuTheme getTheme() {
		return theme;
	}
	public String getThemeId() {
		return themeId;
	}
	public void setDisplayOrder(String displayOrder) {
		this.displayOrder = displayOrder;
	}
	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
	public void setSubMenu(List<LightAppMenu> subMenu) {
		this.subMenu = subMenu;
	}
	public void setTheme(LightAppMenuTheme theme) {
		this.theme = theme;
	}
	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}

}
