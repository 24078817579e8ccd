package com.elneria.recyclerview.tools;

/**
 * The divider of the body measure list: the same line as DividerLineAffection.
 */
public class DividerLineMeasure extends DividerLineAffection {

	public DividerLineMeasure(int orientation) {
		super(orientation);
	}
}
