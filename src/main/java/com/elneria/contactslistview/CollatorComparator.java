/*
 * Orders family contacts by their nicknames after Cn2Spell.converterToSpell, comparing collation
 * keys from the default-locale Collator.
 */
package com.elneria.contactslistview;

import com.elneria.v2.domain.FamilyContactsEntity;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;

public class CollatorComparator implements Comparator<FamilyContactsEntity> {
	Collator collator = Collator.getInstance();

	public int compare(FamilyContactsEntity old, FamilyContactsEntity obj) {
		
		// Both names are converted on every comparison, so a sort converts each name many times.
		CollationKey oKey = collator.getCollationKey(Cn2Spell.converterToSpell(old.getNickName()));
		CollationKey nKey = collator.getCollationKey(Cn2Spell.converterToSpell(obj.getNickName()));
		return oKey.compareTo(nKey);
	}
}
