// Stand-in for Flutter's host activity: a plain, empty activity; with Flutter unavailable it starts no engine, so configureFlutterEngine is never called.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public static NewEngineIntentBuilder withNewEngine() {
        return new NewEngineIntentBuilder(FlutterActivity.class);
    }

    /** Builds the Intent that opens a Flutter host activity on a route (the "route" extra). */
    public static class NewEngineIntentBuilder {
        private final Class<? extends Activity> activityClass;
        private String initialRoute;

        public NewEngineIntentBuilder(Class<? extends Activity> activityClass) {
            this.activityClass = activityClass;
        }

        public NewEngineIntentBuilder initialRoute(String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, activityClass).putExtra("route", initialRoute);
        }
    }
}
