package com.ralleren.gamebox.framework.down;

import java.io.File;

/**
 * 下载回调抽象类
 * 
 */
public abstract class DownloadCallback {

	/**
	 * 下载已开始通知
	 */
	protected abstract void onStart();
	
	/**
	 * sdcard 未准备好通知
	 */
	protected abstract void onNoStorage();

	/**
	 * 下载实时进度通知
	 * 
	 * @param total
	 *            下载总数
	 * @param speed
	 *            下载速度
	 * @param readed
	 *            已下载数
	 */
	protected abstract void onProgress(long total, long speed, long readed);

	/**
	 * 下载完成通知
	 * 
	 * @param save_path
	 *            下载保存路径
	 */
	protected abstract void onComplete(File save_path);

	/**
	 * 下载错误通知
	 * 
	 * @param code
	 *            错误类型
	 * @param cancelled
	 *            是否被取消
	 * @param desc
	 *            错误描述
	 * @param readed
	 *            已下载数
	 */
	protected abstract void onError(int code, boolean cancelled, String desc,
			long readed);

	/**
	 * 下载速度通知
	 * 
	 * @param speed
	 *            下载速度
	 */
	protected abstract void onSpeed(long speed);

	/**
	 * 获取需要下载的url
	 */
	protected abstract String getUrl();

	/**
	 * 获取保存在本地文件的全路径名
	 */
	protected abstract String getSavePath();

	/**
	 * 获取名称
	 */
	protected abstract String getName();
}
