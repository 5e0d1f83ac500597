/*
 * Optionally appends report contents to event.txt in the public Downloads directory. saveReport
 * does nothing unless the static enabled flag is set. Otherwise it wraps the write in a Task and
 * submits it to the shared TaskScheduler, so the file write and debug log run on the worker
 * thread, not the caller's.
 */
package com.yy.sdk.report.util;

import android.os.Environment;

import com.yy.report.util.Logger;
import com.yy.sdk.report.task.Task;
import com.yy.sdk.report.task.TaskScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class FileLogger {

	private static final File logDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

	public static boolean enabled = false;

	public static void saveReport(final String content){
		if(!enabled){
			return;
		}
		Task task = new Task("report end and save log to event.txt:"){
	        @Override
			public void execute(){
	        	appendToFile(content);
	    		Logger.debug("report-content:%s",content);
	        }
	    };
	    TaskScheduler.getInstance().submit(task);
	}
	
	private static void appendToFile(String content){
		// Checked again because the task runs later: a report queued while enabled is dropped if
		// the flag is cleared before the worker reaches it.
		if(!enabled){
			return;
		}
		if(!logDir.exists()){
			logDir.mkdir();
		}
    	OutputStreamWriter outStream = null;
		try {
			// Opened in append mode, so each report adds a block framed by start and end markers
			// to the existing file; any failure is only printed.
			FileOutputStream fos = new FileOutputStream(logDir.getAbsolutePath() + File.separator + "event.txt",true);
			outStream = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
			outStream.write("开始上报:\n"+ content + "\n结束上报\n\n");
			outStream.flush();
		} catch ( Exception e) {
			e.printStackTrace();
		}finally{
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }
}
