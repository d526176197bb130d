package com.lx.edu.common.contacts.serach;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 汉字转拼音首字母，用于通讯录按字母排序。
 * <p>
 * GB2312 的一级汉字（B0A1～D7F9）按拼音排列，按编码所在的区间即可得到声母；二级汉字按部首排列，
 * 只收了人名里常见的一些字。多音的姓氏在名字的第一个字上按姓氏的读音。其它字符原样返回。
 */
public class CharacterParser {

	/** 一级汉字各声母起始的编码（高字节 << 8 | 低字节），最后一个为一级汉字的结束 */
	private static final int[] LI_SECPOSVALUE = { 0xB0A1, 0xB0C5, 0xB2C1,
			0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC,
			0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
			0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
	/** 与上面的区间一一对应的声母（没有 i、u、v 开头的字） */
	private static final char[] LI_SECPOSLETTER = { 'a', 'b', 'c', 'd', 'e',
			'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
			't', 'w', 'x', 'y', 'z' };

	/** 二级汉字及 GB2312 以外、人名里常见的字 */
	private static final Map<Character, Character> OTHER_CHARS = new HashMap<Character, Character>();
	/** 多音的姓氏：在第一个字上的读音 */
	private static final Map<Character, Character> SURNAMES = new HashMap<Character, Character>();

	static {
		put(OTHER_CHARS, "琪琦祺淇茜芊覃", 'q');
		put(OTHER_CHARS, "钰彧玥瑜翊妍煜怡弈", 'y');
		put(OTHER_CHARS, "昊晗皓瀚晖", 'h');
		put(OTHER_CHARS, "梓钊芷", 'z');
		put(OTHER_CHARS, "婧瑾璟菁", 'j');
		put(OTHER_CHARS, "璇萱鑫暄昕", 'x');
		put(OTHER_CHARS, "璐翎郦", 'l');
		put(OTHER_CHARS, "睿芮", 'r');
		put(OTHER_CHARS, "缇婷", 't');
		put(OTHER_CHARS, "珂锴铠邝阚", 'k');
		put(OTHER_CHARS, "雯炜", 'w');
		put(OTHER_CHARS, "晟", 's');
		put(OTHER_CHARS, "茗芈宓", 'm');
		put(OTHER_CHARS, "濮", 'p');

		put(SURNAMES, "曾查翟", 'z');
		put(SURNAMES, "单", 's');
		put(SURNAMES, "解", 'x');
		put(SURNAMES, "仇", 'q');
		put(SURNAMES, "区", 'o');
		put(SURNAMES, "尉", 'y');
		put(SURNAMES, "盖", 'g');
	}

	private static CharacterParser characterParser = new CharacterParser();

	public static CharacterParser getInstance() {
		return characterParser;
	}

	private static void put(Map<Character, Character> map, String chars,
			char letter) {
		for (int i = 0; i < chars.length(); i++) {
			map.put(chars.charAt(i), letter);
		}
	}

	/**
	 * 单个字的拼音首字母；不是汉字或查不到时返回 0
	 */
	private char convert(char ch) {
		Character other = OTHER_CHARS.get(ch);
		if (other != null) {
			return other;
		}
		byte[] bytes;
		try {
			bytes = String.valueOf(ch).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return 0;
		}
		if (bytes.length != 2) {
			return 0;
		}
		int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
		for (int i = 0; i < LI_SECPOSLETTER.length; i++) {
			if (code >= LI_SECPOSVALUE[i] && code < LI_SECPOSVALUE[i + 1]) {
				return LI_SECPOSLETTER[i];
			}
		}
		return 0;
	}

	/**
	 * 把一个字符串转成拼音首字母：汉字换成小写的声母，其它字符原样保留。
	 * 例如 "张三" 得到 "zs"，"Tom" 得到 "Tom"
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		if (chs == null) {
			return "";
		}
		for (int i = 0; i < chs.length(); i++) {
			char ch = chs.charAt(i);
			Character surname = (i == 0) ? SURNAMES.get(ch) : null;
			if (surname != null) {
				buffer.append(surname.charValue());
				continue;
			}
			char letter = ch < 128 ? 0 : convert(ch);
			buffer.append(letter != 0 ? letter : ch);
		}
		return buffer.toString();
	}
}
