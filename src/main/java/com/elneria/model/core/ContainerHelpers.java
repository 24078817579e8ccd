package com.elneria.model.core;

/**
 * Binary search over the first size entries of a sorted array.
 */
public class ContainerHelpers {

	/** the index of value, or the bitwise complement of where it would be inserted */
	public static int binarySearch(int[] array, int size, int value) {
		int lo = 0;
		int hi = size - 1;
		while (lo <= hi) {
			final int mid = (lo + hi) >>> 1;
			final int midVal = array[mid];
			if (midVal < value) {
				lo = mid + 1;
			} else if (midVal > value) {
				hi = mid - 1;
			} else {
				return mid;
			}
		}
		return ~lo;
	}
}
