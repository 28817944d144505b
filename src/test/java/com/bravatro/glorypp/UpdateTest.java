/*
 * Checks the update flow under Robolectric: SetActivity's update button leads to a confirm dialog,
 * then DownServiceFL downloads the package to external storage and opens the installer.
 * CheckUpdate shows nothing when the version is current, and only a toast when space is short.
 * Before each test, setUp mounts external storage and registers its StatFs figures; a later
 * registerStats call in a test overrides them with too little room.
 */
package com.bravatro.glorypp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.bravatro.utils.CheckUpdate;
import com.bravatro.utils.DownServiceFL;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@Before
	public void setUp() {
		TestApp.online();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 100000 blocks with 50000 free and 50000 available leaves room for the download.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
	}

	@Test
	public void olderVersionOffersUpdateAndDownloadsPackage() throws Exception {
		SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
		a.findViewById(R.id.set_check_update).performClick();
		TestApp.settle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals(a.getString(R.string.ifupdate), shadowOf(dialog).getMessage().toString());
		// Accepting the dialog starts the download service with the package URL.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(a).getNextStartedService();
		assertEquals(DownServiceFL.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://api.example/download/glorypp.apk", intent.getStringExtra("url"));

		// startCommand hands the intent to the service the way a started service receives it.
		DownServiceFL service = Robolectric.buildService(DownServiceFL.class, intent).create().startCommand(0, 1).get();
		// the download runs on its own thread, then opens the installer from the main thread
		Intent install = null;
		long end = System.currentTimeMillis() + 30000;
		// Each pass idles the main looper, where the installer is started; the loop stops at the
		// first started activity or after 30 s.
		while (install == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		File apk = new File(Environment.getExternalStorageDirectory(), "glorypp/glorypp.apk");
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Finding AndroidManifest.xml in the file shows a whole package was written, not an empty
		// or cut-off file.
		ZipFile zip = new ZipFile(apk);
		assertNotNull(zip.getEntry("AndroidManifest.xml"));
		zip.close();
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void noDialogWhenCurrentOrNoSpace() throws Exception {
		SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
		// Version 2 counts as current; the version 1 check below counts as older.
		CheckUpdate current = new CheckUpdate(a, 2);
		current.execute();
		// get() blocks only the test thread until the background work ends; its result handling
		// still waits on the main looper.
		current.get();
		// the check's wait is over on its own thread: the main one is not held for it
		long start = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idle();
		// Finishing in under a second shows that the idle ran only posted work and did not wait on
		// the check.
		assertTrue(System.currentTimeMillis() - start < 1000);
		TestApp.settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getLatestToast());

		// 100 free blocks is too little room, so the older version gets the no-space toast instead
		// of a dialog.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100, 100);
		new CheckUpdate(a, 1).execute();
		TestApp.settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(a.getString(R.string.updatenosize), ShadowToast.getTextOfLatestToast());
	}
}
