/*
 * Inherits all behavior from WXCallbackActivity, adding nothing of its own.
 */
package com.bravatro.glorypp.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
