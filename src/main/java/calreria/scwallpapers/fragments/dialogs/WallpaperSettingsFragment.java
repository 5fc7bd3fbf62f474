/*
 * Builds a dialog with two toggle rows whose checkboxes start from Preferences and write back on
 * every row tap. onCreateDialog inflates the layout and binds the fields through ButterKnife, then
 * wires each row. The lock row gets a tap listener only on Android N or later when
 * WallpaperManager allows setting wallpapers. Otherwise it is left inert and dimmed, with its
 * error line shown. showWallpaperSettingsDialog shows the dialog under a fixed tag, which is how
 * it can be found again.
 */
package calreria.scwallpapers.fragments.dialogs;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import calreria.scwallpapers.R;
import calreria.scwallpapers.preferences.Preferences;

/**
 * Crop and apply-to-lock-screen options for Apply, stored in Preferences. Where the lock screen
 * can't be set, its row is disabled and the error line says why.
 */
public class WallpaperSettingsFragment extends DialogFragment {

    /**
     * CardActionsTest looks the shown dialog up by this exact string, so changing it breaks that
     * lookup.
     */
    private static final String TAG = "calreria.scwallpapers.dialog.wallpaper.settings";

    @BindView(R.id.wallpaper_crop)
    LinearLayout mWallpaperCrop;
    @BindView(R.id.wallpaper_crop_checkbox)
    AppCompatCheckBox mWallpaperCropCheck;
    @BindView(R.id.apply_lockscreen)
    LinearLayout mApplyLockscreen;
    @BindView(R.id.apply_lockscreen_title)
    TextView mApplyLockscreenTitle;
    @BindView(R.id.apply_lockscreen_subtitle)
    TextView mApplyLockscreenSubtitle;
    @BindView(R.id.apply_lockscreen_checkbox)
    AppCompatCheckBox mApplyLockscreenCheck;
    @BindView(R.id.apply_lockscreen_error)
    TextView mApplyLockscreenError;

    public static void showWallpaperSettingsDialog(FragmentManager fm) {
        new WallpaperSettingsFragment().show(fm, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_wallpaper_settings, null);
        // Binding must come before any use of the m-fields below, which are null until then.
        ButterKnife.bind(this, view);
        Preferences preferences = Preferences.get(getActivity());

        mWallpaperCropCheck.setChecked(preferences.isCropWallpaper());
        mWallpaperCrop.setOnClickListener(v -> {
            // The box is flipped first and then read back, so the stored value always equals what
            // the box shows.
            mWallpaperCropCheck.setChecked(!mWallpaperCropCheck.isChecked());
            preferences.setCropWallpaper(mWallpaperCropCheck.isChecked());
        });

        // Short-circuiting keeps isSetWallpaperAllowed, an API 24 call, from running below N.
        boolean lockscreenAllowed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && WallpaperManager.getInstance(getActivity()).isSetWallpaperAllowed();
        // A stored true is shown unchecked when the lock screen is not allowed, but the stored
        // value itself is left as it is.
        mApplyLockscreenCheck.setChecked(lockscreenAllowed && preferences.isApplyLockscreen());
        if (lockscreenAllowed) {
            mApplyLockscreen.setOnClickListener(v -> {
                mApplyLockscreenCheck.setChecked(!mApplyLockscreenCheck.isChecked());
                preferences.setApplyLockscreen(mApplyLockscreenCheck.isChecked());
            });
        } else {
            mApplyLockscreenError.setVisibility(View.VISIBLE);
            mApplyLockscreenTitle.setAlpha(0.5f);
            mApplyLockscreenSubtitle.setAlpha(0.5f);
            // No listener is attached in this branch, so tapping the row changes neither the box
            // nor the preference.
            mApplyLockscreenCheck.setEnabled(false);
        }
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }
}
