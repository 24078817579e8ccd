package com.elneria.camera;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the phone's pictures from the media store, folder by folder, once; later calls give the
 * folders already read unless a refresh is asked for. thumbnailList maps a picture's id to its
 * thumbnail. The album screen clears these lists (albumList among them, which stays empty here)
 * before it reads the pictures again.
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private ContentResolver resolver;
	public HashMap<String, String> thumbnailList = new HashMap<String, String>();
	public List<HashMap<String, String>> albumList = new ArrayList<HashMap<String, String>>();
	public HashMap<String, ImageBucket> bucketList = new HashMap<String, ImageBucket>();
	public boolean hasBuildImagesBucketList = false;

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		if (resolver == null) {
			resolver = context.getContentResolver();
		}
	}

	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	private void buildImagesBucketList() {
		thumbnailList.clear();
		bucketList.clear();
		Cursor thumbs = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA}, null, null, null);
		if (thumbs != null) {
			while (thumbs.moveToNext()) {
				thumbnailList.put(thumbs.getString(0), thumbs.getString(1));
			}
			thumbs.close();
		}
		Cursor images = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.DATE_MODIFIED}, null, null, null);
		if (images != null) {
			while (images.moveToNext()) {
				String bucketId = images.getString(1);
				ImageBucket bucket = bucketList.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = images.getString(2);
					bucketList.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = images.getString(0);
				item.imagePath = images.getString(3);
				item.thumbnailPath = thumbnailList.get(item.imageId);
				item.modify = images.getLong(4);
				bucket.imageList.add(item);
			}
			images.close();
		}
		hasBuildImagesBucketList = true;
	}
}
