package com.elneria.camera;

import java.util.ArrayList;

/**
 * The pictures chosen for a post or check-in, handed from screen to screen (album, tag editor,
 * post). max counts the pictures the post's grid already shows.
 */
public class Bimp {
	public static int max = 0;
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
