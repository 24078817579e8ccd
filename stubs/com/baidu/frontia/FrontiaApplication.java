// Stand-in for Baidu Frontia (sign-in and push host): its application base adds nothing to Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
