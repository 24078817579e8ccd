package com.elneria.camera;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

/**
 * A picture ready to be shown: its path, the view to show it in and its page. It travels in the
 * loader's message bundle inside the app; a parcel keeps only the path and the page.
 */
public class BitmapData implements Parcelable {
	public String path;
	public ImageView imageView;
	public int position;

	public BitmapData(String path, ImageView imageView, int position) {
		this.path = path;
		this.imageView = imageView;
		this.position = position;
	}

	protected BitmapData(Parcel in) {
		path = in.readString();
		position = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeInt(position);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<BitmapData> CREATOR = new Creator<BitmapData>() {
		@Override
		public BitmapData createFromParcel(Parcel in) {
			return new BitmapData(in);
		}

		@Override
		public BitmapData[] newArray(int size) {
			return new BitmapData[size];
		}
	};
}
