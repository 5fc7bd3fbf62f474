// Stand-in for ActivityTransitionLauncher of the ActivityTransition library (com.kogitune).
// Not the original library: it starts the activity; the shared-element animation is not reproduced.
package com.kogitune.activitytransition;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

public final class ActivityTransitionLauncher {

    private final Activity activity;

    private ActivityTransitionLauncher(Activity activity) {
        this.activity = activity;
    }

    public static ActivityTransitionLauncher with(Activity activity) {
        return new ActivityTransitionLauncher(activity);
    }

    /** Accepted for call compatibility; no transition is run. */
    public ActivityTransitionLauncher from(View view, String transitionName) {
        return this;
    }

    /** Accepted for call compatibility; no transition is run. */
    public ActivityTransitionLauncher image(Bitmap bitmap) {
        return this;
    }

    /**
     * The intent is started unchanged; the library also passes the view's position and image on to
     * the new activity.
     */
    public void launch(Intent intent) {
        activity.startActivity(intent);
    }
}
