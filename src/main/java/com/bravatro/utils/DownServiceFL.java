/*
 * A started service that downloads an APK from the url extra into a glorypp folder on external
 * storage, naming the file from the name extra. The download runs on a new thread. Its result is
 * posted to a Handler created in onStartCommand on the main thread. That handler opens the system
 * installer on success and stops the service in either case.
 */
package com.bravatro.utils;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本apk到SD卡的glorypp目录, 完成后打开安装界面
 */
public class DownServiceFL extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = intent.getStringExtra("url");
		final File file = new File(Util.FileManage.getSDPath() + File.separator + "glorypp",
				intent.getStringExtra("name") + ".apk");
		// Created on the thread running onStartCommand, so the posted result is handled on the
		// main thread, where activities can be started.
		final Handler handler = new Handler();
		new Thread() {
			@Override
			public void run() {
				final boolean ok = download(url, file);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							// Needed because the installer is started from a Service, which has no
							// activity task of its own.
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(install);
						}
						stopSelf();
					}
				});
			}
		}.start();
		// The service is not restarted if the system kills it, so an interrupted download is not
		// resumed.
		return START_NOT_STICKY;
	}

	private boolean download(String url, File file) {
		try {
			// Creates the folder if it is missing. Everything is in one try, so any exception (a
			// refused connection, a timeout, a write error) yields false and no installer opens.
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Allows 10 s to connect and 30 s for each read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			conn.disconnect();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
