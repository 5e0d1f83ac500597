/*
 * Pairs each download error with a numeric code and a Chinese description; find maps a code back
 * to its constant by a linear scan over values().
 */
package com.ralleren.gamebox.framework.down;

/**
 * 
 * @Description 下载异常
 */
public enum DownloadExceptionEnum {

	/**
	 * 无sdcard
	 */
	exception_no_sdcard(1, "无sdcard"),

	/**
	 * sdcard空间不足
	 */
	exception_no_space(2, "sdcard空间不足"),

	/**
	 * 下载失败异常
	 */
	exception_default(3, "下载失败异常"),
	
	/**
	 * socket连接超时
	 */
	exception_socket_outtime(4, "Socket连接超时"),
	
	/**
	 * sdcard写入失败
	 */
	Exception_filenotfound(5, "sdcard写入失败"),
	
	/**
	 * 无网络连接
	 */
	Exception_no_network_connection(6, "无网络连接"),

	/**
	 * 下载链接被劫持
	 */
 	exception_no_antijack(7, "下载链接被劫持");

	/**
	 * Codes run 1 to 7 with no repeats, so find matches at most one constant.
	 */
	private final int code;
	private final String message;

	private DownloadExceptionEnum(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Returns null for any code outside 1 to 7, so callers must check before calling getCode or
	 * getMessage.
	 */
	public static DownloadExceptionEnum find(int code) {
		for (DownloadExceptionEnum obj : DownloadExceptionEnum.values()) {
			if (obj.getCode() == code) {
				return obj;
			}
		}
		return null;
	}
}
