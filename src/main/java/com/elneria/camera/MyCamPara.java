/*
 * Picks camera preview and picture sizes: a lazily created singleton fixes a target aspect ratio
 * from the screen, and each request sorts the supported sizes by width and takes the narrowest one
 * wider than the given width whose ratio is near that target.
 */
package com.elneria.camera;

import android.hardware.Camera.Size;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

//调整相机到摄像机的最适合的大小
public class MyCamPara {

	private static MyCamPara myCamPara = null;
	private CameraSizeComparator sizeComparator = new CameraSizeComparator();
	/**
	 * Static, so it is set once by the first getInstance call and shared by every later request.
	 */
	private	static float aspectRatio = 1.33f;
	private static final String tag = "yan";
	private MyCamPara(){
		
	}
	/**
	 * @param w  屏幕的宽度
	 * @param h  屏幕的高度
	 */
	public static MyCamPara getInstance(int w,int h){
		// Later calls return the existing instance and ignore w and h.
		if (myCamPara != null){
			return myCamPara;
		}else{
			myCamPara = new MyCamPara();
			// A 1080x1920 screen gives 1.78, above 1.55, so 1.77 is used; 768x1024 gives 1.33.
			float he = h * 1.0f/ w;
			if ( he <= 1.55){   //这个地方可能要调整
				aspectRatio = 1.33f;
			}else{
				aspectRatio = 1.77f;
			}
			return myCamPara;
		}
	}
	/**
	 * @param ls   系统相机中可用的预览大小集合 
	 * @param th  屏幕的宽度             
	 * 
	 */
	public Size getPreviewSize(List<Size> ls,int th){ 
		//根据宽度对大小进行排序
		Collections.sort(ls, sizeComparator);
		int i = 0;
		for (Size s:ls){
			if ((s.width > th) && equalRate(s,aspectRatio)){
				Log.i(tag, "最终设置预览尺寸:w = " + s.width + "h = " + s.height+"   th="+th);
				break;
			}
			i++;
		}
		// With no match, if th is below the narrowest width that size is returned; otherwise the
		// search repeats with th cut to three quarters.
		if (i >= ls.size()){
			//太严格了，没找到合适的分辨率
			if (th < ls.get(0).width){
				return ls.get(0);
			}else
			return getPreviewSize(ls, th * 3 / 4);
		}else{
			return ls.get(i);
		}
	}
	/**
	 * @param ls   系统相机中可用的图片大小集合 
	 * @param th  屏幕的宽度             
	 * 
	 */
	public Size getPictureSize(List<Size> ls,int th){
		Collections.sort(ls, sizeComparator);
		int i = 0;
		for (Size s:ls){
			if ((s.width > th) && equalRate(s,aspectRatio)){
				Log.i(tag, "最终设置图片尺寸:w = " + s.width + "h = " + s.height);
				break;
			}
			i++;
		}
		if (i >= ls.size()){
			//太严格了，没找到合适的分辨率
			return getPreviewSize(ls, th * 3/ 4);
		}else{
			return ls.get(i);
		}
	}
	/**
	 * @param s   当前的分辨率   
	 * @param rate  要比较的分辨率  
	 */
	public boolean equalRate(Size s, float rate){
		float r = (float) (s.width) / (float) (s.height);
		// With a tolerance of 0.2, 1920x1080 (1.78) matches 1.77 but not 1.33.
		if (Math.abs(r - rate) <= 0.2){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 
	 * 按宽度排序类
	 *
	 */
	public class CameraSizeComparator implements Comparator<Size>{
		public int compare	(Size lhs, Size rhs) {
			if(lhs.width == rhs.width){
				return 0;
			}
			else if(lhs.width > rhs.width){
				return 1;
			}
			else{
				return -1;
			}
		}
	}
}
