/*
 * Installs itself as the process-wide uncaught-exception handler and, on a crash, builds a text
 * report from a timestamp, the user id, the app version name, every public Build field and the
 * stack trace. The report is appended to a file named from the user id and timestamp under a log
 * folder in SDCardRoot, and then the application's exit is called. init must run first, because
 * mContext, app and SDCardRoot are only set there.
 */
package com.elneria.v2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

/**
 * Logs each uncaught throwable to a text file under elneria/log, then exits the app. init sets this
 * up as the process-wide default handler.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler{
	private static MyCrashHandler instance;
	private static UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;
	private String SDCardRoot;
	private StringBuilder builder;
	private String versionInfo;
	private String mobileInfo;
	private String errorInfo;
	/**
	 * Two-digit year then month, day, hour, minute and second, hyphen-separated, so the stamp can
	 * sit inside a file name.
	 */
	private SimpleDateFormat dataFormat = new SimpleDateFormat("yy-MM-dd-HH-mm-ss");
	private SimpleDateFormat dataDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private ElneriaApplication app;


	private MyCrashHandler() {}
	
	/**
	 * Creates the single instance lazily on first call and returns the same one afterwards.
	 */
	public static MyCrashHandler getInstance() {
		return instance==null?(instance=new MyCrashHandler()):instance;
	}
	
	/**
	 * The application context must be an ElneriaApplication, or the cast throws
	 * ClassCastException.
	 */
	public void init(Context context, Context applicationContext) {
		mContext = context;
		app=(ElneriaApplication)mContext.getApplicationContext();
		String sdStatus=Environment.getExternalStorageState();
		// External storage is used only when it is both mounted and writable; otherwise logs go to
		// the app's internal files directory.
		if(sdStatus.equals(Environment.MEDIA_MOUNTED) && Environment.getExternalStorageDirectory().canWrite())
		{
			File sdDir=Environment.getExternalStorageDirectory();
			SDCardRoot = sdDir.getAbsolutePath()+File.separator;
		}else{
			SDCardRoot = context.getFilesDir()+File.separator;//获取系统的默认内存地址
		}
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, final Throwable ex) {
		// The report is written on a fresh thread that prepares its own Looper, so code needing a
		// Looper can run there; loop() then keeps that thread alive.
		new Thread(){
			@Override
			public void run() {
				Looper.prepare();
				handleException(ex);
				app.exit();
				Looper.loop();
			}
		}.start();
	}
	
	private String getErrorInfo(Throwable throwable) {
		Writer writer = new StringWriter();
		PrintWriter pw=new PrintWriter(writer);
		throwable.printStackTrace(pw);
		pw.close();
		String error = writer.toString();
		return error;
	}

	/**
	 * One name=value line per public Build field; the try wraps the whole loop, so a field whose
	 * value is null ends the listing at that field.
	 */
	private String getMobileInfo() {
		StringBuffer sb=new StringBuffer();
		try {
			Field[] fields = Build.class.getFields();
			for (Field field : fields) {
				field.setAccessible(true);
				String name = field.getName();
				String value = field.get(null).toString();
				sb.append(name + "=" + value);
				sb.append("\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	private String getVersionInfo() {
		PackageManager packageManager = mContext.getPackageManager();
		PackageInfo packageInfo = null;
		String version = null;
		try {
			packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
			// Placeholder text is written instead of a version when the package lookup fails.
			version = "版本号未知";
		}
        return version;
	}
	/**
	 * A null throwable writes nothing; the result is true in every case.
	 */
	private boolean handleException(Throwable ex) {
        if (ex != null) {
            collectDeviceInfo(mContext, ex);
        }
        return true;
    }
		
	private void collectDeviceInfo(Context context, final Throwable throwable) {	
		long timemillis = System.currentTimeMillis();
		String datetime = dataFormat.format(timemillis);
		dataDateFormat.format(System.currentTimeMillis());
		versionInfo = getVersionInfo();
		mobileInfo = getMobileInfo();
		errorInfo = getErrorInfo(throwable);
		builder = new StringBuilder();
		builder.append("["+datetime+"]")
			   .append("login_id= "+((ElneriaApplication) mContext.getApplicationContext()).getUser_id()+"******")
		       .append("versionInfo= "+versionInfo+"******")
		       .append("mobileInfo= "+mobileInfo+"******")
		       .append("errorInfo= "+errorInfo+"******");			
		string2Stream(builder.toString());			
		// For user 12 crashing at stamp S, the file is "12_S.txt" inside "elneria/log" under
		// SDCardRoot.
		write2SDFromInput("elneria/log", ""+((ElneriaApplication) mContext.getApplicationContext()).getUser_id()+"_"+datetime+".txt", builder.toString());
	
	}	
	
    public static InputStream string2Stream(String sInputString){  
    	return new ByteArrayInputStream(sInputString.getBytes());  
    } 
    	    
	 /**
	  * The stream opens in append mode, so a second report with the same user and second lands in
	  * the same file; every exception is printed and swallowed.
	  */
	 public File write2SDFromInput(String path, String sdFilename, String builder){
		 
		 BufferedWriter bw=null;
		 File file = null;
		 try {
			 // The folder is created before the file, since creating a file in a missing directory
			 // fails.
			 creatSDDir(path);
			 file = createFileInSDCard(sdFilename,path);
			 bw=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
			 bw.write(builder);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 finally
		 {
			 if(bw!=null)
			 try {
				 bw.close();
			 } catch (IOException e) {
				 e.printStackTrace();
			 }
		 }
		 return file;
	 }

	 public File createFileInSDCard(String fileName,String path) {
		 File file = null;
		 try {
			 // SDCardRoot already ends with a separator, so only one is added between the folder
			 // and the file name.
			 file = new File(SDCardRoot + path + File.separator + fileName);
			 if(!file.exists()){
				 file.createNewFile();
			 }
				
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 return file;

	 }

	 public File creatSDDir(String path) {
		 File dirFile = new File(SDCardRoot + path + File.separator);
		 if (!dirFile.exists()) {
			 dirFile.mkdirs();
		 }
		 return dirFile;
	 }	    	    
}
