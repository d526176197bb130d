package com.lx.edu.common.contacts.serach;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字转拼音，用于通讯录按字母排序；拼音由 pinyin4j 给出。
 */
public class CharacterParser {

	private static CharacterParser characterParser = new CharacterParser();

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 第一个字的拼音（调用方只取它的首字母）：例如 "张三" 得到 "zhang1"；
	 * 不是汉字时原样返回，例如 "Tom" 得到 "Tom"
	 */
	public String getSelling(String chs) {
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(chs.charAt(0));
		return pinyin == null ? chs : pinyin[0];
	}
}
