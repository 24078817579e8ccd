package com.elneria.camera;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of the phone's pictures, as the album lists them.
 */
public class ImageBucket {
	public String bucketName;
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
