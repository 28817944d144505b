/*
 * External-storage helpers: the root path after checking it is mounted, and the free space in
 * kilobytes.
 */
package com.bravatro.utils;

import android.os.Environment;
import android.os.StatFs;

public class Util {

	public static class FileManage {

		// SD卡路径, 没有挂载时返回null
		public static String getSDPath() {
			// MEDIA_MOUNTED means mounted with read and write access. Any other state gives null.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return Environment.getExternalStorageDirectory().getPath();
			}
			return null;
		}

		// SD卡剩余空间
		public static FileHolder readSDCardSpace() {
			StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
			FileHolder holder = new FileHolder();
			// Converts bytes to KB by integer division, so 5000 bytes gives 4. This method does
			// not check the mount state first.
			holder.availSpace = sf.getAvailableBytes() / 1024;
			return holder;
		}

		public static class FileHolder {
			public long availSpace;// KB
		}
	}
}
