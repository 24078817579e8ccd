/*
 * Forwards the Application's activity start, resume, pause, stop and destroy callbacks to
 * AdLifeCycleManager, which relays them to the ad managers registered for that activity. Creation
 * and state-saving events are ignored.
 */
package com.meishu.amys.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityLifeCycle : Application.ActivityLifecycleCallbacks {


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Besides notifying managers, this makes AdLifeCycleManager forget the activity's manager
        // list and visibility entry.
        AdLifeCycleManager.activityDestroy(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        AdLifeCycleManager.activityPause(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        AdLifeCycleManager.activityResume(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        AdLifeCycleManager.activityStart(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        AdLifeCycleManager.activityStop(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

}
