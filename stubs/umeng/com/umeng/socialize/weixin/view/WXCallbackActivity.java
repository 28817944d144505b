package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Stand-in for the share SDK's WeChat callback screen (served by no registry here): a plain
 * Activity, so the app's wxapi.WXEntryActivity has its base class.
 */
public class WXCallbackActivity extends Activity {
}
