/*
 * Shows images from URLs in views, checking in turn an in-memory map of soft references, a JPEG
 * file on external storage, and then a background download. Each image is keyed by the MD5 of its
 * URL plus ".jpg", used both as the map key and the file name. A download writes the file, fills
 * the memory map, sets the view and drops its entry from the map of running tasks. Both maps are
 * shared by all callers through the getInstance singleton.
 */
package com.tallania.utils.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.bravatro.glorypp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapUtil {
	private static BitmapUtil instance;
	/**
	 * Built once when the class loads, from the external storage root; every cached file is
	 * written and read under this folder.
	 */
	public static final String cachesPath = Environment
			.getExternalStorageDirectory().toString()
			+ File.separator
			+ "glorypp"
			+ File.separator
			+ "image"
			+ File.separator;
	private ConcurrentHashMap<String, DownloadTask> view2task = null;
	/**
	 * Soft references let the system reclaim decoded images under memory pressure, so a stored key
	 * can still yield null and fall through to the file.
	 */
	private Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	public static BitmapUtil getInstance() {
		if (instance == null) {
			instance = new BitmapUtil();
		}
		return instance;
	}

	public BitmapUtil() {
		view2task = new ConcurrentHashMap<String, DownloadTask>(100);
	}

	public void bindView2Task(String imageName, DownloadTask downloadTask) {
		if (!view2task.contains(imageName))
			view2task.put(imageName, downloadTask);
	}

	public DownloadTask getBindTaskByView(String imageName) {
		return view2task.get(imageName);
	}

	// 获得图片
	public void getDrawable(String imageUrl, View view) {
		// The placeholder is set before any lookup, so the view shows it until a cached or
		// downloaded image replaces it.
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(R.drawable.offnetwork);
		} else {
			view.setBackgroundResource(R.drawable.offnetwork);
		}
		String imageName = MD5Util.MD5(imageUrl) + ".jpg";
		if (imageName != null) {
			if (imageCache.containsKey(imageName)) {
				SoftReference<Drawable> softReference = imageCache
						.get(imageName);
				Drawable drawable = softReference.get();
				if (drawable != null && view != null) {
					if (view instanceof ImageView) {
						((ImageView) view).setImageDrawable(drawable);
					} else {
						view.setBackgroundDrawable(drawable);
					}
					return;
				}
			}
			Drawable localDrawable = loadImageFromSD(imageName);
			if (localDrawable != null && view != null) {
				if (view instanceof ImageView) {
					((ImageView) view).setImageDrawable(localDrawable);
				} else {
					view.setBackgroundDrawable(localDrawable);
				}
				// A file hit is put into memory so the next call for the same URL skips decoding.
				imageCache.put(imageName, new SoftReference<Drawable>(
						localDrawable));
			} else {
				forceDownload(imageUrl, view);
			}
		}
	}

	// 下载
	public void forceDownload(String imageUrl, View view) {
		String imageName = MD5Util.MD5(imageUrl) + ".jpg";
		if (!view2task.contains(imageName)) {
			DownloadTask downloadTask = new DownloadTask(view);
			bindView2Task(imageName, downloadTask);
			downloadTask.execute(imageUrl);
		}
	}

	// 从SD卡里获取图片
	private Drawable loadImageFromSD(String imageUrl) {
		File file = new File(cachesPath + imageUrl);
		if (file.exists()) {
			Bitmap bm = BitmapFactory.decodeFile(cachesPath + imageUrl);
			if (bm != null) {
				return new BitmapDrawable(bm);
			}
		}
		return null;
	}

	class DownloadTask extends AsyncTask<String, Integer, Drawable> {
		private View view;
		private String imageUrl;
		private String imageName = "";

		public DownloadTask(View view) {
			this.view = view;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Drawable doInBackground(String... params) {
			// Runs off the main thread; the file name is recomputed from the URL so onPostExecute
			// removes and caches under the same key.
			imageUrl = params[0];
			imageName = MD5Util.MD5(imageUrl) + ".jpg";
			Drawable drawable = null;
			Bitmap bp = HttpUtils.getBitmapByUrl(imageUrl);
			if (bp != null) {
				drawable = new BitmapDrawable(bp);
				// The file is written before returning, so later calls find it through
				// loadImageFromSD even after the memory entry is cleared.
				writeDrawable2File(cachesPath, imageName, drawable);
			}
			return drawable;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			// Removal happens whether or not the download succeeded; a failed download leaves the
			// placeholder and caches nothing.
			view2task.remove(imageName);

			if (view != null && result != null) {
				if (view instanceof ImageView) {
					((ImageView) view).setImageDrawable(result);
				} else {
					view.setBackgroundDrawable(result);
				}
			}
			if (result != null) {
				imageCache.put(imageName, new SoftReference<Drawable>(result));
			}
		}
	}

	// 写进SD卡
	public static void writeDrawable2File(String path, String fileName,
			Drawable drawable) {
		File f = new File(path, fileName);
		// Creates the cache folder on the first write if it is missing.
		if (!f.getParentFile().exists()) {
			f.getParentFile().mkdirs();
		}
		BitmapDrawable bd = (BitmapDrawable) drawable;
		Bitmap bm = (bd != null) ? bd.getBitmap() : null;
		if (bm != null) {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(f);
				// Saves at JPEG quality 90 whatever the source format, matching the .jpg name.
				bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fos != null)
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
	}

	// 压缩图片
	public Drawable compressBitmap(Bitmap bm) {
		int RawH = bm.getHeight();
		int RawW = bm.getWidth();
		int newH = 160;
		int newW = 120;
		// Scales each axis on its own to a fixed 120 by 160: a 480 by 640 bitmap gives 0.25 and
		// 0.25, while 240 by 160 gives 0.5 and 1.0, stretching it to 120 wide and 160 high.
		float scaleH = ((float) newH) / RawH;
		float scaleW = ((float) newW) / RawW;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleW, scaleH);
		Bitmap b = Bitmap.createBitmap(bm, 0, 0, RawW, RawH, matrix, true);
		return new BitmapDrawable(b);
	}
}
