/*
 * Orders family contacts by their getPinyin strings using plain String.compareTo, so uppercase
 * letters sort before lowercase and no locale rules apply.
 */
package com.elneria.contactslistview;

import com.elneria.v2.domain.FamilyContactsEntity;

import java.text.Collator;
import java.util.Comparator;

/**
 * 排序时要用到的比较器
 *
 */
public class CopyOfCollatorComparatorThree implements Comparator<FamilyContactsEntity> {
	Collator collator = Collator.getInstance();

	public int compare(FamilyContactsEntity old, FamilyContactsEntity obj) {
		
		return old.getPinyin().compareTo(obj.getPinyin());
	}
}
