package com.elneria.contactslistview;

/**
 * Gives the pinyin of a text for the contact search (one shared instance).
 */
public class CharacterParser {
	private static final CharacterParser INSTANCE = new CharacterParser();

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	/** The full spelling in lower case; other characters stay as they are. */
	public String getSelling(String chs) {
		return Cn2Spell.converterToSpell(chs);
	}
}
