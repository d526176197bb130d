package com.lx.edu.bean;

/**
 * 轻应用菜单的主题(LightAppMenu.theme)；没有代码读它的字段。
 */
public class LightAppMenuTheme {
}
