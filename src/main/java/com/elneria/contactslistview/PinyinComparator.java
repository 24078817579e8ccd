/*
 * Orders family contacts by nickname, with the markers "@" and "#" forced to the two ends.
 */
package com.elneria.contactslistview;

import com.elneria.v2.domain.FamilyContactsEntity;

import java.util.Comparator;

public class PinyinComparator implements Comparator<FamilyContactsEntity> {


	public int compare(FamilyContactsEntity o1, FamilyContactsEntity o2) {
        // "@" goes first and "#" last; two equal names give 0.
        if (o1.getNickName().equals(o2.getNickName())) {
            return 0;
        } else if (o1.getNickName().equals("@") || o2.getNickName().equals("#")) {
            return -1;
        } else if (o1.getNickName().equals("#") || o2.getNickName().equals("@")) {
            return 1;
        } else {
            return o1.getNickName().compareTo(o2.getNickName());
        }
	}

}
