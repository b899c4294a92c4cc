/*
 * Reports whether external storage is currently mounted with read and write access.
 */
package com.garlelio.sdk.util;

import android.os.Environment;

public class FileUtil {

	/**
	 * SD卡是否存在（已挂载）
	 */
	public static boolean isExistSdcard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
