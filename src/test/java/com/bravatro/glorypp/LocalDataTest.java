/*
 * Tests local storage. The first test saves, finds and deletes comments in the SQLite table
 * through DatabaseManager. The second covers BitmapUtil's image loading, whose file cache is named
 * by the MD5 of the URL. It fetches from the server first and checks that the cache file appears.
 * It then makes the server unreachable and checks that a cached URL still fills the view while an
 * uncached one keeps the placeholder.
 */
package com.bravatro.glorypp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bravatro.entity.CommentEntity;
import com.tallania.database.DatabaseManager;
import com.tallania.database.SqlConstant;
import com.tallania.utils.imagecache.BitmapUtil;
import com.tallania.utils.imagecache.MD5Util;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {
	private static final String T = SqlConstant.TBL_COMMENT;

	/**
	 * The username is derived from the uid, so the read-back can check one more column.
	 */
	private static CommentEntity comment(String uid, String postId, String time, String content) {
		CommentEntity c = new CommentEntity();
		c.setUid(uid);
		c.setPostId(postId);
		c.setTime(time);
		c.setContent(content);
		c.setUsername("user" + uid);
		return c;
	}

	@Test
	public void commentsSavedFoundAndDeleted() {
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
		// Four rows, each differing from the target by one key. Two match uid 1 and post 10, one
		// has another post, and one has another user with the same time, so the delete below must
		// match all three keys.
		db.save(T, comment("1", "10", "2014-05-12 08:30:15", "好球"));
		db.save(T, comment("1", "10", "2014-05-12 09:00:00", "再来"));
		db.save(T, comment("1", "11", "2014-05-12 08:30:15", "别的帖子"));
		db.save(T, comment("2", "10", "2014-05-12 08:30:15", "别人的"));
		List<CommentEntity> found = db.findComment(T, "1", "10");
		assertEquals(2, found.size());
		CommentEntity c = found.get(0);
		// The first result is the first row saved for that uid and post.
		assertEquals("好球", c.getContent());
		assertEquals("1", c.getUid());
		assertEquals("10", c.getPostId());
		assertEquals("2014-05-12 08:30:15", c.getTime());
		assertEquals("user1", c.getUsername());

		// Removes only the row matching uid, post and time. The rows with the same time under
		// another post or another user survive.
		db.delete(T, "1", "10", "2014-05-12 08:30:15");
		found = db.findComment(T, "1", "10");
		assertEquals(1, found.size());
		assertEquals("再来", found.get(0).getContent());
		assertEquals(1, db.findComment(T, "1", "11").size());
		assertEquals(1, db.findComment(T, "2", "10").size());

		db.deleteAll(T);
		// After deleteAll, findComment returns null rather than an empty list.
		assertNull(db.findComment(T, "1", "10"));
		assertNull(db.findComment(T, "2", "10"));
		db.db.close();
	}

	@Test
	public void pictureFillsViewThenComesFromCacheFile() {
		TestApp.online();
		String url = "http://api.example/img/t4.png";
		File cache = new File(BitmapUtil.cachesPath + MD5Util.MD5(url) + ".jpg");
		// Deleted first, so the first load has to go to the network.
		cache.delete();
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		new BitmapUtil().getDrawable(url, view);
		TestApp.settle();
		// 16 pixels is the width of the fetched picture. The placeholder checked below is 64 wide,
		// which tells the two apart.
		assertEquals(16, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		assertTrue(cache.exists());

		System.setProperty("http.proxyPort", "1"); // server unreachable
		try {
			ImageView again = new ImageView(RuntimeEnvironment.getApplication());
			new BitmapUtil().getDrawable(url, again);
			TestApp.settle();
			assertEquals(16, ((BitmapDrawable) again.getDrawable()).getBitmap().getWidth());
			// not cached and unreachable: the placeholder stays
			String other = "http://api.example/img/t4-other.png";
			new BitmapUtil().getDrawable(other, again);
			TestApp.settle();
			assertEquals(64, ((BitmapDrawable) again.getDrawable()).getBitmap().getWidth());
			// A failed fetch must not leave a cache file behind.
			assertTrue(!new File(BitmapUtil.cachesPath + MD5Util.MD5(other) + ".jpg").exists());
		} finally {
			// Called in finally to undo the proxy change for later tests.
			TestApp.online();
		}
	}
}
