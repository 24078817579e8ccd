// Stand-in for Umeng social: the screen Weibo returns to after a share (no share is ever sent).
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
