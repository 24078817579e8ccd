package com.elneria.contactslistview;

import com.elneria.utils.PinYinUtils;

import java.util.Locale;

/**
 * Spells Chinese names in pinyin, lower case, for sorting and searching contacts; other characters
 * stay as they are.
 */
public class Cn2Spell {

	/** The full spelling: "张三" gives "zhangsan". */
	public static String converterToSpell(String chines) {
		return chines == null ? "" : PinYinUtils.getPinyin(chines).toLowerCase(Locale.getDefault());
	}

	/** The first letter of each character's spelling: "张三" gives "zs". */
	public static String converterToFirstSpell(String chines) {
		StringBuilder builder = new StringBuilder();
		if (chines != null) {
			for (int i = 0; i < chines.length(); i++) {
				String spell = converterToSpell(String.valueOf(chines.charAt(i)));
				if (spell.length() > 0) {
					builder.append(spell.charAt(0));
				}
			}
		}
		return builder.toString();
	}
}
