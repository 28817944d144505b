/*
 * Asks a remote service, off the main thread, whether an update exists for the given version code,
 * then offers it on the main thread. onPostExecute needs external storage with enough free space,
 * extracts a download address from the reply with ReturnList, and shows a dialog whose confirm
 * button starts DownServiceFL with that address.
 */
package com.bravatro.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bravatro.glorypp.R;

public class CheckUpdate extends AsyncTask<Object, Object, String> {
	private Context context;
	private int versionCode=100;
	
	public CheckUpdate(Context context, int versionCode) {
		this.context = context;
		this.versionCode = versionCode;
	}

	@Override
	protected String doInBackground(Object... params) {
		String result = MyGet_1
				.getResult("http://api.example/pingPang/newInterface?versionCode="+versionCode);
		try {
			// Delays delivery of the reply by three more seconds; an interrupt is only logged and
			// the reply is still returned.
			Thread.sleep(3000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		String path = Util.FileManage.getSDPath();//判断sd卡是否存在
		if (path != null) {
			Util.FileManage.FileHolder fileHolder = Util.FileManage.readSDCardSpace();
			// With no storage path nothing is shown at all; with availSpace under 10240 a toast
			// replaces the check, while a null holder goes on to it.
			if (fileHolder != null && fileHolder.availSpace < 10240) {
				Toast.makeText(context,context.getResources().getString(R.string.updatenosize), Toast.LENGTH_LONG).show();
			} else {
				if (result != null) {
					try {
						// A reply of "0", or an extracted address of "0", ends silently without a
						// dialog; any exception while parsing is only logged.
						if(result.equals("0")){
							return;
						}
						final String download_url = ReturnList.Get_Download_Url(result);
						if(download_url.equals("0")){
							return;
						}
						showUpdateDialog(context, download_url);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				super.onPostExecute(result);
			}
		}
	}

	public static void showUpdateDialog(final Context context, final String download_url) {

		AlertDialog.Builder build = new AlertDialog.Builder(context);// 弹出AlertDialog
		// The dialog cannot be dismissed with back or an outside tap, so it closes only through
		// one of its two buttons; the negative one just dismisses it.
		build.setCancelable(false);
		build.setTitle("更新提示!");
		build.setMessage(context.getResources().getString(R.string.ifupdate));
		build.setPositiveButton("马上升级",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(context, DownServiceFL.class);
				intent.putExtra("url", download_url);
				intent.putExtra("name", context.getResources().getString(R.string.app_name));
				context.startService(intent);
			}
		});
		build.setNegativeButton("下次再说",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		build.create().show();
	}
}
