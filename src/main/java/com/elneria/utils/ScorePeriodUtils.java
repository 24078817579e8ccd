package com.elneria.utils;

/**
 * The five grade cells of a body score: the score's level (a letter, A best) in the middle, the
 * two better levels before it and the two worse ones after it; a cell past A or E stays blank.
 */
public class ScorePeriodUtils {

	public static char[] getScoreArray(char level) {
		char[] cells = new char[5];
		for (int i = 0; i < cells.length; i++) {
			char c = (char) (level + i - 2);
			cells[i] = c >= 'A' && c <= 'E' ? c : ' ';
		}
		return cells;
	}
}
