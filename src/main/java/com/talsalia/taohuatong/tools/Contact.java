package com.talsalia.taohuatong.tools;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.Serializable;

/**
 * A phone contact; key is its index letter: the first letter of the name's pinyin, A-Z, else "#".
 */
public class Contact implements Serializable {
	public String name;
	public String number;
	public String key = "#";

	public Contact(String name, String number) {
		this.name = name;
		this.number = number;
		if (name.length() > 0) {
			char c = name.charAt(0);
			String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
			if (py != null && py.length > 0)
				c = py[0].charAt(0);
			c = Character.toUpperCase(c);
			if (c >= 'A' && c <= 'Z')
				key = String.valueOf(c);
		}
	}
}
