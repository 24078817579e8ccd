/*
 * Pairs a family contact with an id and a display name; its string form is the name alone.
 */
package com.elneria.contactslistview;

import com.elneria.v2.domain.FamilyContactsEntity;

public class Sequence  {
	

	public int id;
	public String name;
	FamilyContactsEntity bin;
	
	public Sequence(int id, String name,FamilyContactsEntity bin) {
		super();
		this.id = id;
		this.name = name;
		this.bin = bin;
	}

	@Override
	public String toString() {
		return name;
	}

	public FamilyContactsEntity getBin() {
		return bin;
	}

}
