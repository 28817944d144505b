/*
 * Robolectric tests of the login and register screens, with TestApp.online called before each
 * test. Each test fills fields by id, clicks the submit view, and runs pending work with
 * TestApp.settle. It then checks the latest toast, whether the screen is finishing, and what
 * LogInTokenKeeper stored. Refusals must leave the submit view clickable and store no uid. A
 * successful login or registration stores the token and closes the screen.
 */
package com.bravatro.glorypp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bravatro.entity.MyLogInToken;
import com.bravatro.utils.LogInTokenKeeper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		TestApp.online();
	}

	/**
	 * Pairs ids[i] with values[i], so values must be at least as long as ids, or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	private static void fill(Activity a, int[] ids, String... values) {
		for (int i = 0; i < ids.length; i++) {
			((EditText) a.findViewById(ids[i])).setText(values[i]);
		}
	}

	/**
	 * The value order for fill is name, then password.
	 */
	private static final int[] LOGIN = { R.id.login_name, R.id.login_password };
	/**
	 * The value order for fill is name, email, password, then the confirmation.
	 */
	private static final int[] REGISTER = { R.id.register_name, R.id.register_email, R.id.register_password,
			R.id.register_confirm_password };

	@Test
	public void loginStoresTokenAndCloses() {
		LogInAct a = Robolectric.buildActivity(LogInAct.class).setup().get();
		fill(a, LOGIN, "pingfan", "pp123456");
		a.findViewById(R.id.login_text).performClick();
		TestApp.settle();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// Reads back through the same keeper the app writes to, so this checks persisted state
		// rather than a field of the activity.
		MyLogInToken t = LogInTokenKeeper.readAccessToken(a);
		assertEquals("1", t.getUid());
		assertEquals("pingfan", t.getNickName());
		assertEquals("pp123456", t.getPassword());
		assertFalse(t.getToken().isEmpty());
	}

	@Test
	public void loginRefusalsKeepScreenOpen() {
		LogInAct a = Robolectric.buildActivity(LogInAct.class).setup().get();
		TextView button = (TextView) a.findViewById(R.id.login_text);
		// Two server refusals, an unknown user and a wrong password, each with its own message.
		// The button must be clickable again after each reply.
		String[][] cases = { { "nobody_here", "pp123456", "用户不存在，或者被删除，请重新注册" },
				{ "pingfan", "wrong", "登录密码错误，请重新登录" } };
		for (String[] c : cases) {
			fill(a, LOGIN, c[0], c[1]);
			button.performClick();
			TestApp.settle();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			assertTrue(button.isClickable());
		}
		// an empty field: nothing is sent (the button is not disabled for a request)
		fill(a, LOGIN, "pingfan", "");
		button.performClick();
		// No settle is needed here: the empty-field check shows its toast during the click.
		assertEquals("请正确填写", ShadowToast.getTextOfLatestToast());
		assertTrue(button.isClickable());
		// offline
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network makes NetUtil report offline. The saved info is put back in
		// finally so later steps run online.
		shadowOf(cm).setActiveNetworkInfo(null);
		try {
			fill(a, LOGIN, "pingfan", "pp123456");
			button.performClick();
			// Checked without settling, because the offline check happens during the click.
			assertEquals("亲，网速不给力~~", ShadowToast.getTextOfLatestToast());
		} finally {
			shadowOf(cm).setActiveNetworkInfo(info);
		}
		// Runs any leftover work, then confirms that no attempt closed the screen or stored a uid.
		// An empty uid means nothing was stored.
		TestApp.settle();
		assertFalse(a.isFinishing());
		assertEquals("", LogInTokenKeeper.readAccessToken(a).getUid());
	}

	@Test
	public void registeredUserCanLogIn() {
		// a Chinese name and a password with form characters must survive the form encoding
		String name = "乒" + (System.currentTimeMillis() % 1000000000L);
		String password = "p&w+1=%";
		RegisterAct r = Robolectric.buildActivity(RegisterAct.class).setup().get();
		// The email reuses the same digits, so it is unique too.
		fill(r, REGISTER, name, name.substring(1) + "@example.com", password, password);
		r.findViewById(R.id.register_now).performClick();
		TestApp.settle();
		assertTrue(r.isFinishing());
		MyLogInToken t = LogInTokenKeeper.readAccessToken(r);
		assertEquals(name, t.getNickName());
		assertTrue(Integer.parseInt(t.getUid()) > 5);
		// the login screen is filled from the stored login and the server accepts it
		LogInAct a = Robolectric.buildActivity(LogInAct.class).setup().get();
		// No fields are filled: the login screen must prefill itself from the stored token,
		// including a password containing &, + and =.
		a.findViewById(R.id.login_text).performClick();
		TestApp.settle();
		assertTrue(a.isFinishing());
		assertEquals(t.getUid(), LogInTokenKeeper.readAccessToken(a).getUid());
	}

	@Test
	public void registerRefusalsShowTheirMessages() {
		RegisterAct r = Robolectric.buildActivity(RegisterAct.class).setup().get();
		TextView button = (TextView) r.findViewById(R.id.register_now);
		// One case for each kind of server refusal. Some expected texts begin with a colon and are
		// compared exactly as the app shows them.
		String[][] cases = { { "ab", "ab@example.com", "用户名不合法" },
				{ "SuperAdmin1", "sa@example.com", "包含不允许注册的词语" },
				{ "pingfan", "pf2@example.com", "用户名已经存在" },
				{ "t4_mail1", "not-an-email", ":Email格式有误" },
				{ "t4_mail2", "x@mailinator.com", "Email不允许注册" },
				{ "t4_mail3", "pingfan@qq.com", ":该Email已经被注册" } };
		for (String[] c : cases) {
			fill(r, REGISTER, c[0], c[1], "secret", "secret");
			button.performClick();
			TestApp.settle();
			// The username serves as the assertion message, so a failure names its case.
			assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
			assertTrue(button.isClickable());
		}
		// The mismatch differs only in the case of one letter. This check and the empty email
		// below are caught on the device, so the toast is read without settling.
		fill(r, REGISTER, "t4_mail4", "t4m4@example.com", "secret", "secreT");
		button.performClick();
		assertEquals("俩次输入的密码不同，请从新输入", ShadowToast.getTextOfLatestToast());
		assertTrue(button.isClickable());
		fill(r, REGISTER, "t4_mail4", "", "secret", "secret");
		button.performClick();
		assertEquals("请正确填写", ShadowToast.getTextOfLatestToast());
		assertTrue(button.isClickable());
		TestApp.settle();
		assertFalse(r.isFinishing());
		assertEquals("", LogInTokenKeeper.readAccessToken(r).getUid());
	}
}
