// Stand-in for ExitActivityTransition of the ActivityTransition library (com.kogitune).
// Not the original library: exit simply finishes the activity, with no animation.
package com.kogitune.activitytransition;

import android.app.Activity;

public class ExitActivityTransition {

    public ExitActivityTransition() {
    }

    public void exit(Activity activity) {
        activity.finish();
    }
}
