/*
 * Persists the five string fields of a MyLogInToken in one SharedPreferences file under fixed
 * keys, rebuilds a token from them, and can erase every entry in that file.
 */
package com.bravatro.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravatro.entity.MyLogInToken;

public class LogInTokenKeeper {
	private static final String PREFERENCES_NAME = "login_token_glory";
	private static final String nickName = "nickName";
	private static final String password = "password";
	private static final String emailStr = "emailStr";
	private static final String localtoken = "token";
	private static final String uid = "uid";

	/**
	 * A null context or token is ignored without error; commit writes all five keys synchronously
	 * in one edit.
	 */
	public static void writeAccessToken(Context context, MyLogInToken token) {
		if (null == context || null == token) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(nickName, token.getNickName());
		editor.putString(password, token.getPassword());
		editor.putString(emailStr, token.getEmailStr());
		editor.putString(localtoken, token.getToken());
		editor.putString(uid, token.getUid());
		editor.commit();
	}

	/**
	 * Returns null only for a null context; otherwise always a new token, with "" for any key
	 * never written, so an absent login reads as empty strings rather than null.
	 */
	public static MyLogInToken readAccessToken(Context context) {
		if (null == context) {
			return null;
		}
		MyLogInToken token = new MyLogInToken();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,Context.MODE_APPEND);
		token.setNickName(pref.getString(nickName, ""));
		token.setPassword(pref.getString(password, ""));
		token.setEmailStr(pref.getString(emailStr, ""));
		token.setToken(pref.getString(localtoken, ""));
		token.setUid(pref.getString(uid, ""));
		return token;
	}

	public static void clear(Context context) {
		if (null == context) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// Removes every key in this preferences file at once, and commit applies it synchronously.
		editor.clear();
		editor.commit();
	}
}
