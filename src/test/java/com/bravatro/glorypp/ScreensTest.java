/*
 * Checks three screens under Robolectric: Html5Activity loading its URL and passing the article id
 * and stored uid to CommentActivity; VideoDetaiActivity's detail toggle, comment box and two-step
 * back; and SetActivity's logout clearing the fields LogInAct fills in. Before each test, setUp
 * routes requests to ApiServer and writes a login token with uid 1 through LogInTokenKeeper, which
 * is where the uid extra and the login fields come from.
 */
package com.bravatro.glorypp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bravatro.entity.MyLogInToken;
import com.bravatro.utils.LogInTokenKeeper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The web page, the video page and logging out. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void setUp() {
		TestApp.online();
		MyLogInToken token = new MyLogInToken();
		token.setNickName("pingfan");
		token.setPassword("pp123456");
		token.setUid("1");
		// Written to the application before any activity is built, so each screen that reads the
		// login sees uid 1.
		LogInTokenKeeper.writeAccessToken(RuntimeEnvironment.getApplication(), token);
	}

	@Test
	public void webPageLoadsUrlAndItsCommentsGetArticleAndUid() {
		// Uses the same extra names that a news row click sets.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Html5Activity.class)
				.putExtra("htmlUrl", "http://www.newsfeed.example/news/details?id=1018").putExtra("wenzhangId", "1018");
		Html5Activity page = Robolectric.buildActivity(Html5Activity.class, in).setup().get();
		WebView web = (WebView) page.findViewById(R.id.html5_webview);
		assertEquals("http://www.newsfeed.example/news/details?id=1018", shadowOf(web).getLastLoadedUrl());
		page.findViewById(R.id.html5_comment).performClick();
		Intent comment = shadowOf(page).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("1018", comment.getStringExtra("wenzhangId"));
		// uid comes from the token stored in setUp, not from the intent.
		assertEquals("1", comment.getStringExtra("uid"));
	}

	@Test
	public void videoPageDetailsCommentBoxAndBack() {
		VideoDetaiActivity video = Robolectric.buildActivity(VideoDetaiActivity.class).setup().get();
		View details = video.findViewById(R.id.video_detail_msg_textview);
		TextView toggle = (TextView) video.findViewById(R.id.video_detail_showdetail_text);
		// The details start expanded, so the first click collapses them and flips the label.
		toggle.performClick();
		assertEquals(View.GONE, details.getVisibility());
		assertEquals("展开详情", toggle.getText().toString());
		toggle.performClick();
		assertEquals(View.VISIBLE, details.getVisibility());
		assertEquals("收起详情", toggle.getText().toString());

		View count = video.findViewById(R.id.htmlact_comment_num_layout);
		View send = video.findViewById(R.id.htmlact_comment_send_layout);
		EditText box = (EditText) video.findViewById(R.id.htmlact_comment_edittext);
		assertFalse(box.hasFocus());
		assertEquals(View.VISIBLE, count.getVisibility());
		// Focusing the box swaps the comment count for the send button.
		box.requestFocus();
		assertEquals(View.GONE, count.getVisibility());
		assertEquals(View.VISIBLE, send.getVisibility());
		// 第一次返回只清焦点，第二次才关页面
		video.onBackPressed();
		assertFalse(box.hasFocus());
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals(View.GONE, send.getVisibility());
		assertFalse(video.isFinishing());
		// The count row opens the comment list.
		count.performClick();
		assertEquals(CommentActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
		// Focus is already clear, so this back press finishes the activity.
		video.onBackPressed();
		assertTrue(video.isFinishing());
	}

	@Test
	public void logoutClearsTheStoredLogin() {
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		set.findViewById(R.id.set_logout).performClick();
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		LogInAct login = Robolectric.buildActivity(LogInAct.class).setup().get();
		// Empty name and password show that logout removed the token written in setUp.
		assertEquals("", ((TextView) login.findViewById(R.id.login_name)).getText().toString());
		assertEquals("", ((TextView) login.findViewById(R.id.login_password)).getText().toString());
	}
}
