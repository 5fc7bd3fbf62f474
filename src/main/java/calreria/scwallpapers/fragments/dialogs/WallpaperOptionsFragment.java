/*
 * Opens as a dialog built from a custom view. Its Apply and Save rows each dismiss the dialog,
 * load the full image through the shared loader and then act on the bitmap. The url and id travel
 * as fragment arguments, so they survive recreation. Loading finishes after the dialog is gone, so
 * the callbacks use the application context rather than the activity. A failure in loading, or an
 * IOException while applying or saving, ends in the same failure toast.
 */
package calreria.scwallpapers.fragments.dialogs;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import calreria.scwallpapers.R;
import calreria.scwallpapers.preferences.Preferences;

/**
 * The long-press dialog of a wallpaper: Apply sets it as the device wallpaper, as the wallpaper
 * settings say; Save writes it to the app's pictures folder.
 */
public class WallpaperOptionsFragment extends DialogFragment {

    private static final String TAG = "calreria.scwallpapers.dialog.wallpaper.options";
    private static final String URL = "url";
    private static final String ID = "id";

    @BindView(R.id.apply)
    LinearLayout mApply;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.apply_text)
    TextView mApplyText;
    @BindView(R.id.divider)
    View mDivider;

    /**
     * The arguments are set here before show; the dialog's views read them when it is created.
     */
    public static void showWallpaperOptionsDialog(FragmentManager fm, String url, String id) {
        WallpaperOptionsFragment dialog = new WallpaperOptionsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        bundle.putString(ID, id);
        dialog.setArguments(bundle);
        dialog.show(fm, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_wallpaper_options, null);
        ButterKnife.bind(this, view);
        // Set by showWallpaperOptionsDialog. A fragment created any other way has null arguments,
        // and this line throws.
        String url = getArguments().getString(URL);
        String id = getArguments().getString(ID);
        Context context = getActivity().getApplicationContext();

        mApply.setOnClickListener(v -> {
            // Dismissed first, so the image loads with no dialog on screen.
            dismiss();
            load(context, url, bitmap -> {
                apply(context, bitmap);
                Toast.makeText(context, R.string.wallpaper_applied, Toast.LENGTH_SHORT).show();
            });
        });
        mSave.setOnClickListener(v -> {
            dismiss();
            load(context, url, bitmap -> {
                File file = save(context, bitmap, id);
                Toast.makeText(context, context.getString(R.string.wallpaper_saved, file.getPath()),
                        Toast.LENGTH_LONG).show();
            });
        });
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    /**
     * Lets the success steps throw IOException, which load turns into the failure toast.
     */
    private interface OnLoaded {
        void onLoaded(Bitmap bitmap) throws IOException;
    }

    private static void load(Context context, String url, OnLoaded onLoaded) {
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                try {
                    onLoaded.onLoaded(bitmap);
                } catch (IOException e) {
                    // Reuses the failure handler, passing a null reason because an IOException has
                    // no FailReason.
                    onLoadingFailed(imageUri, view, null);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Toast.makeText(context, R.string.wallpaper_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * With crop on, the middle of the image is cut to the screen's shape first. The lock screen
     * gets the wallpaper too when that is chosen and the platform allows it.
     */
    static void apply(Context context, Bitmap bitmap) throws IOException {
        Preferences preferences = Preferences.get(context);
        if (preferences.isCropWallpaper()) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Example: a 1080 by 1920 screen gives 0.5625. A 2000 by 1000 image has ratio 2, which
            // is wider, so a strip 563 pixels wide is cut starting at x 718.
            float screenRatio = (float) metrics.widthPixels / metrics.heightPixels;
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            if ((float) width / height > screenRatio) {
                int cropWidth = Math.round(height * screenRatio);
                bitmap = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, 0, cropWidth, height);
            } else {
                // Images as tall as the screen's shape or taller keep their width. On that screen,
                // a 1000 by 3000 image keeps 1778 rows starting at y 611.
                int cropHeight = Math.round(width / screenRatio);
                bitmap = Bitmap.createBitmap(bitmap, 0, (height - cropHeight) / 2, width, cropHeight);
            }
        }

        WallpaperManager manager = WallpaperManager.getInstance(context);
        // Separate home and lock screen targets exist only from Android 7.0, API 24. Older
        // platforms take the bitmap with no target flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int which = WallpaperManager.FLAG_SYSTEM;
            if (preferences.isApplyLockscreen()) which |= WallpaperManager.FLAG_LOCK;
            // A null crop hint uses the whole bitmap, and true allows the wallpaper to be backed
            // up.
            manager.setBitmap(bitmap, null, true, which);
        } else {
            manager.setBitmap(bitmap);
        }
    }

    static File save(Context context, Bitmap bitmap, String id) throws IOException {
        // getExternalFilesDir returns null when shared storage is unavailable; the app's internal
        // files folder is used then.
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null) folder = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        // The result is ignored; if the folder is still missing, the stream below throws
        // IOException and the failure toast appears.
        folder.mkdirs();
        // The same id always maps to the same file, so saving a wallpaper twice overwrites it.
        File file = new File(folder, "wallpaper_" + id + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
