// Stand-in for CafeBar of the CafeBar library (com.danimahardhika.cafebar).
// Not the original library: a small replacement that shows a design-library Snackbar.
package com.danimahardhika.cafebar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.danimahardhika.android.helpers.core.DrawableHelper;

/**
 * Shows the message as a long-duration design-library Snackbar on the activity's content view,
 * coloured by the chosen theme.
 */
public final class CafeBar {

    private CafeBar() {
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private CafeBarTheme theme = CafeBarTheme.DARK;
        private boolean floating;
        private Typeface contentTypeface;
        private String content = "";
        private int icon;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder theme(CafeBarTheme theme) {
            this.theme = theme;
            return this;
        }

        /** The snackbar sits in the content view, which already respects the system windows. */
        public Builder fitSystemWindow() {
            return this;
        }

        public Builder floating(boolean floating) {
            this.floating = floating;
            return this;
        }

        /** The content typeface is applied; there is no action button for the bold one. */
        public Builder typeface(Typeface content, Typeface bold) {
            this.contentTypeface = content;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public void show() {
            Activity activity = findActivity(context);
            // If unwrapping ContextWrappers finds no Activity, or there is no content view,
            // nothing is shown and no error is raised.
            if (activity == null) {
                return;
            }
            View parent = activity.findViewById(android.R.id.content);
            if (parent == null) {
                return;
            }
            Snackbar snackbar = Snackbar.make(parent, content, Snackbar.LENGTH_LONG);
            View view = snackbar.getView();
            view.setBackgroundColor(theme.getBackgroundColor());
            if (floating && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                // Floating puts an 8 dp margin on every side, for example 16 px at density 2.
                int margin = Math.round(8 * view.getResources().getDisplayMetrics().density);
                ((ViewGroup.MarginLayoutParams) view.getLayoutParams())
                        .setMargins(margin, margin, margin, margin);
            }
            TextView text = findMessage(view);
            if (text != null) {
                text.setTextColor(theme.getTextColor());
                if (contentTypeface != null) {
                    text.setTypeface(contentTypeface);
                }
                if (icon != 0) {
                    Drawable drawable = DrawableHelper.getTintedDrawable(
                            context, icon, theme.getTextColor());
                    text.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    text.setCompoundDrawablePadding(
                            Math.round(16 * view.getResources().getDisplayMetrics().density));
                }
            }
            snackbar.show();
        }

        private static TextView findMessage(View view) {
            // Buttons are skipped so that an action button is never taken for the message text.
            if (view instanceof TextView && !(view instanceof Button)) {
                return (TextView) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    TextView found = findMessage(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private static Activity findActivity(Context context) {
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }
}
