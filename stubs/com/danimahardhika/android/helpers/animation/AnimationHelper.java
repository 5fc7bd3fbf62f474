// Stand-in for AnimationHelper of the android-helpers-animation library (com.danimahardhika).
// Not the original library: a small replacement with only the members the app calls.
package com.danimahardhika.android.helpers.animation;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public final class AnimationHelper {

    private AnimationHelper() {
    }

    public interface Callback {
        void onAnimationStart();

        void onAnimationEnd();
    }

    /** Builds a short scale and fade-in that makes the view visible. */
    public static Show show(View view) {
        return new Show(view);
    }

    public static final class Show {
        private final View view;
        private Interpolator interpolator;
        private Callback callback;

        private Show(View view) {
            this.view = view;
        }

        public Show interpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public Show callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public void start() {
            final Callback cb = callback;
            view.animate().cancel();
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0f);
            view.setScaleX(0f);
            view.setScaleY(0f);
            ViewPropertyAnimator animator = view.animate()
                    .alpha(1f).scaleX(1f).scaleY(1f)
                    .setDuration(200)
                    .setListener(null);
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            if (cb != null) {
                animator.withStartAction(cb::onAnimationStart).withEndAction(cb::onAnimationEnd);
            }
            animator.start();
        }
    }
}
