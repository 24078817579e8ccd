/*
 * Orders friends by their getPinyin strings with String.compareTo, which is case-sensitive
 * code-unit order and throws on a null pinyin.
 */
package com.elneria.contactslistview;

import com.elneria.v2.domain.FirendEntity;

import java.text.Collator;
import java.util.Comparator;

public class CollatorComparatorTwo implements Comparator<FirendEntity> {
	Collator collator = Collator.getInstance();

	public int compare(FirendEntity old, FirendEntity obj) {
		
		return old.getPinyin().compareTo(obj.getPinyin());
	}
}
