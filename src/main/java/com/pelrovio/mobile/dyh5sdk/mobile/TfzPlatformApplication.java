/*
 * An Application subclass that forwards the create, attach and configuration-change callbacks to
 * TfzSDK, and installs itself as the default uncaught exception handler when it is constructed.
 * getApp returns the registered instance or builds one if none exists yet, and onCreate replaces
 * the static reference with the instance the system created. On a crash it writes a file, named
 * with the phone ID and a timestamp, holding a logcat dump followed by the stack trace. It then
 * passes the exception to the handler installed before it, or uploads the logs when there was no
 * earlier handler.
 */
package com.pelrovio.mobile.dyh5sdk.mobile;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.StatFs;
import android.support.multidex.MultiDex;

import com.pelrovio.mobile.dyh5sdk.game.sdk.TfzSDK;
import com.pelrovio.mobile.dyh5sdk.mobile.base.PhoneBaseInfoHelper;
import com.pelrovio.mobile.dyh5sdk.mobile.log.TfzUploadLog;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TfzPlatformApplication extends Application implements Thread.UncaughtExceptionHandler {
	private final static String TAG = "Tfz.App";
	
	/**
	 * The default handler present when this object was constructed; uncaughtException passes
	 * crashes on to it.
	 */
	private Thread.UncaughtExceptionHandler originalHandler;
	
	private static final boolean DEBUG = true;
	private static TfzPlatformApplication app;

	/**
	 * Builds an instance outside the system lifecycle when none exists; its constructor still
	 * installs the crash handler.
	 */
	public static TfzPlatformApplication getApp() {
		if ( app == null){
			app = new TfzPlatformApplication();
		}
		return app;
	}

	/**
	 * Returns null until onCreate or getApp has set the static field.
	 */
	public static Application getApplication() {
		return app;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		TfzSDK.getInstance().onAppCreate(this);
		// Assigned after onAppCreate, so during that call getApplication still returns the earlier
		// value.
		app = this;
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		
		TfzSDK.getInstance().onAppAttachBaseContext(this, base);
        
		// MultiDex is installed after the SDK hook, so that hook runs before any secondary dex
		// files are loaded.
		MultiDex.install(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		TfzSDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}

	private TfzPlatformApplication() {
		super();
		// Saves the previous default handler before replacing it, so crashes still reach that
		// handler afterwards.
		originalHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	private File getExternalRoot(){
        File extRoot = Environment.getExternalStorageDirectory();
        if(extRoot == null)
        	return null;
        
        // Creates the com.tfz.mobile directory under external storage if needed; returns null when
        // the storage root or the directory cannot be obtained.
        extRoot = new File(extRoot, "com.tfz.mobile");
        if(!extRoot.exists()){
        	boolean result = extRoot.mkdirs(); 
        	if(!result){
        		extRoot = null;
        	}
        }
        
        return extRoot;
	}
	
	private File getLogExternalRoot(){
        File extRoot = Environment.getExternalStorageDirectory();
        if(extRoot == null)
        	return null;
        
        extRoot = new File(extRoot, "com.tfz.mobile" + File.separator + "log");
        if(!extRoot.exists()){
        	boolean result = extRoot.mkdirs(); 
        	if(!result){
        		extRoot = null;
        	}
        }
        
        return extRoot;
	}
	
    public boolean isExternalStorageEnough(long len){
		boolean isEnough = false;
		String sdStatus = Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(sdStatus)){
			File path = Environment.getExternalStorageDirectory(); 
			StatFs stat = new StatFs(path.getPath()); 
			long blockSize = stat.getBlockSize(); 
			long availableBlocks = stat.getAvailableBlocks();
			
			// Free space is block size times available blocks, and len must be strictly smaller:
			// 4096-byte blocks with 1000 free give 4,096,000, so len 4,096,000 is not enough.
			// Unmounted storage gives false.
			if(len < (blockSize * availableBlocks))
				isEnough = true;
		}
	    
		return isEnough;
	}

	private void logcat(PrintWriter logBuilder) {
		List<String> command = new ArrayList<String>();
		command.add("logcat");
		command.add("-d");
		command.add("-v");
		command.add("long");
		command.add("*:V");

		Process logcatProcess;
		try {
			// Runs logcat -d, which dumps and exits, in long format at every priority and copies
			// the output line by line; an IOException keeps whatever was already written.
			logcatProcess = Runtime.getRuntime().exec(command.toArray(new String[command.size()]));
			BufferedReader br = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()));
			String line;
			String separator = System.getProperty("line.separator");
			while ((line = br.readLine()) != null) {
				logBuilder.append(line).append(separator);
			}
			br.close();
		} catch (IOException e) {
		}
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		FileOutputStream fos = null;
		try{
			// Any failure while building or writing the file is swallowed by the catch, so the
			// finally block still passes the exception on.
			File logFileDir = getExternalRoot();
			// The locale is fixed, so the timestamp in the file name does not depend on the device
			// locale.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS",Locale.CHINA);
			String fileName = "crash_" + PhoneBaseInfoHelper.getPhoneId(TfzBaseInfo.gContext)
					+ "_" + sdf.format(new Date()) + ".html";
			
			File logFile = new File(logFileDir, fileName);
			fos = new FileOutputStream(logFile);
			PrintWriter logBuilder = new PrintWriter(fos);
			logcat(logBuilder);
			
			// The stack trace is written after the logcat dump, so it ends the file; close flushes
			// both.
			throwable.printStackTrace(logBuilder);
			logBuilder.close();
		}catch (Exception e) {
			// 写入失败时仍交给下面的处理
		}finally{
            // The exception goes to the previous handler when there is one; logs are uploaded only
            // when there is no previous handler.
            if (originalHandler != null){
            	originalHandler.uncaughtException(thread, throwable);
            }else{
            	TfzUploadLog.uploadLogFile();
            }
		}
	}
}
