/*
 * Downloads one file over HTTP on a background thread, resuming from the saved file's length with
 * a Range header and reporting start, progress, speed, completion and errors to its
 * DownloadCallback. start2 checks that external storage is mounted and spawns a DownloadTask only
 * while the idle flag is set. stop sets the cancelled flag, which the read loop checks, and
 * disconnects the shared connection. A task makes up to three attempts, retrying after an
 * unexpected response code or an exception whose text contains Socket.
 */
package com.ralleren.gamebox.framework.down;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.ralleren.gamebox.util.SystemUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 此类描述的是: 下载器 使用HttpUrlConnection提高并灵活控制断点续传
 */
public class Downloader {
	/**
	 * Supplies URL, save path and name and receives every event; start2 and the task return early
	 * when it is null.
	 */
	private DownloadCallback listener;
	/**
	 * start2 clears this when it spawns the download thread, which sets it again on completion
	 * or final error. start2 spawns a thread only while it is true.
	 */
	private volatile boolean idle = true;
	/**
	 * Shared between the task thread and stop, so stop can disconnect a request that is in
	 * progress.
	 */
	private HttpURLConnection connection = null;
	private volatile boolean cancelled = false;
	/**
	 * startTime is reset when a body starts streaming and downloadedBytes counts bytes of the
	 * current attempt; together they give the bytes-per-second speed.
	 */
	private long startTime = System.currentTimeMillis();
	private long downloadedBytes = 0;
	private Context context;

	public Downloader(DownloadCallback listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	public DownloadCallback getListener() {
		return listener;
	}

	/**
	 * 开始下载
	 */
	public synchronized void start2() {
		if (this.listener == null) {
			return;
		}

		// With no mounted external storage only onNoStorage is reported and no thread starts.
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			this.listener.onNoStorage();
			return;
		}

		if (idle) {
			// Reset before spawning so a cancel from an earlier run does not end the new one at
			// once.
			this.cancelled = false;
			idle = false;
			new Thread(new DownloadTask()).start();
		}

	}

	/**
	 * 停止下载
	 */
	public void stop() {
		cancelled = true;
		if (connection != null) {
			try {
				connection.disconnect();
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {

				// Bytes times 1000 over elapsed milliseconds gives bytes per second: 2,000,000
				// bytes in 4000 ms reports 500,000.
				long speed = downloadedBytes * 1000
						/ (System.currentTimeMillis() - startTime);
				listener.onSpeed(speed);

				connection = null;
			}
		} else {
			listener.onSpeed(0);
			connection = null;
		}
	}

	/**
	 * 
	 * 此类描述的是: 下载任务
	 */
	private class DownloadTask implements Runnable {
		@Override
		public void run() {

			if (listener == null) {
				return;
			}
			listener.onStart();
			idle = false;

			// 下载最多尝试3次
			int retry = 3;
			while (retry > 0) {
				// Decremented first, so attempts see retry values 2, 1 and 0, and 0 marks the
				// final attempt.
				retry--;

				final String uri = listener.getUrl();

				RandomAccessFile outputStream = null; // 输出流
				BufferedInputStream inputStream = null;

				long totalSize = 0;

				File file = new File(listener.getSavePath());

				// A missing file has length 0, so the request then asks for the whole file.
				long localsize = file.length();
				
				Log.d("FIRELOG", "localsize:"+localsize);
				// 出错时不通知下载完成
				boolean failed = false;
				try {

					URL link = new URL(uri);
					connection = (HttpURLConnection) link.openConnection();
					connection.setRequestProperty("LoginInfoEntity-Agent",
							"NetFox");
					// With 1000 bytes already saved this sends bytes=1000-, asking only for the
					// rest.
					connection.setRequestProperty("RANGE", "bytes=" + localsize
							+ "-");
					connection.setRequestMethod("GET");
					// The connect timeout grows per attempt: 28000, 29000, then 30000 ms.
					connection.setConnectTimeout(30000 - retry * 1000);
					connection.setReadTimeout(15000);
					connection.setDoInput(true);
					connection.setDoOutput(false);
					connection.setUseCaches(false);

					// 通过206响应码确认是否支持断点续传
					if (connection.getResponseCode() == 206
							|| connection.getResponseCode() == 200) {

						// For 206 this is the remaining length; for 200 it is the whole file.
						totalSize = connection.getContentLength(); // 目标文件总剩余大小

						// 判断：如果是200响应码并且已经下载完毕，由finally通知完成
						if(connection.getResponseCode() == 200){
							if (file.exists() && localsize >= totalSize) {
								// Returning here still runs finally, where failed is false, so
								// onComplete is reported.
								return;
							}
							// A 200 reply ignored the range and sends the whole file, so writing
							// restarts at offset 0.
							localsize = 0;
						}


						inputStream = new BufferedInputStream(connection
								.getInputStream());
						outputStream = new RandomAccessFile(file, "rw");
						outputStream.seek(localsize);

						byte[] buffer = new byte[8192];
						int readCount = 0;
						long readedBytes = 0; // 已接收到的大小

						startTime = System.currentTimeMillis();
						long currentTimeMillis = System.currentTimeMillis();
						long speedCurrentTime = System.currentTimeMillis();

						while (!cancelled
								&& (readCount = inputStream.read(buffer)) != -1) {
							outputStream.write(buffer, 0, readCount);
							readedBytes += readCount;
							downloadedBytes = readedBytes;
							// 每0.5秒刷新一次进度
							if (speedCurrentTime - currentTimeMillis > 500) {
								currentTimeMillis = speedCurrentTime;
								long speed = downloadedBytes * 1000
										/ (System.currentTimeMillis() - startTime);
								// Totals add the bytes saved before this attempt, so percentages
								// cover the whole file.
								listener.onProgress(totalSize + localsize,
										speed, readedBytes + localsize);
							}
							speedCurrentTime = System.currentTimeMillis();
						}

						if (cancelled) {
							// A bare IOException contains no Socket text, so the catch reports
							// onError at once with cancelled true instead of retrying.
							throw new IOException();
						}

					} else if (connection.getResponseCode() == 416) {
						// 代表已经下载完毕，由finally通知完成
						if (file.exists()) {
							return;
						}
					} else {
						failed = true;

						// Earlier attempts fall through and retry; only the last attempt, or a
						// cancelled one, reports the HTTP code and the file's current length.
						if (retry == 0 || cancelled) {
							retry = 0;
							long size = new File(listener.getSavePath()).length();
							listener.onError(connection.getResponseCode(),
									cancelled,
									"请求异常code=" + connection.getResponseCode(),
									size);
							idle = true;
						}
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					Log.d("FIRELOG", "android:execption:"+exception.toString());
					failed = true;
					// Socket-related exceptions are retried until the last attempt; any other
					// exception is reported and ends the task immediately.
					if (!exception.toString().contains("Socket") || retry == 0
							|| cancelled) {

						long size = 0;

						int error_code = DownloadExceptionEnum.exception_default
								.getCode();

						// No network connection takes precedence; otherwise the code is chosen by
						// matching the exception text.
						if (!SystemUtils.isNetworkConnected(context)) {
							error_code = DownloadExceptionEnum.Exception_no_network_connection
									.getCode();
						} else {
							if (exception.toString().indexOf("Socket") != -1) {
								error_code = DownloadExceptionEnum.exception_socket_outtime
										.getCode();
							} else if (exception.toString().indexOf("space") != -1) {
								error_code = DownloadExceptionEnum.exception_no_space
										.getCode();
							} else if (exception.toString().indexOf(
									"FileNotFoundException") != -1) {
								error_code = DownloadExceptionEnum.Exception_filenotfound
										.getCode();
							} else {
								error_code = DownloadExceptionEnum.exception_default
										.getCode();
							}
						}
						
						
							size = new File(listener.getSavePath()).length();
						    listener.onError(error_code,
									cancelled, exception.toString(), size);
							idle = true;
							// Returning exits the retry loop; finally still closes the streams but
							// skips onComplete because failed is true.
							return;
					}

				} finally {
					
					if (connection != null) {
						try {
							connection.disconnect();
						} catch (Throwable t) {
							t.printStackTrace();
						} 
					}
					
					if(inputStream != null ){
						try {
							inputStream.close();
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}

					// 未出错时通知下载完成
					if(!failed){
						// Setting retry to 0 ends the loop after a successful attempt, including
						// the early-return paths for 200 and 416.
						listener.onComplete(file);
						idle = true;
						retry = 0;
					}

					if (outputStream != null) {
						try {
							outputStream.close();
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}
				}
			}
		}
	}
}
