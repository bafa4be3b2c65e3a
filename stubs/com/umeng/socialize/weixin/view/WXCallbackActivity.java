package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Stand-in for Umeng share's WeChat callback activity, which no registry serves: a plain Activity,
 * since nothing more of it is called.
 */
public class WXCallbackActivity extends Activity {
}
