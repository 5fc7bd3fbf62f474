/*
 * Reads an image address and an optional sub category name and id from its intent extras. It shows
 * the image through the shared image loader. It then forwards the sub category pair to
 * LoadGroup_Sub under other extra keys.
 */
package calreria.scwallpapers.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import calreria.scwallpapers.R;
import calreria.scwallpapers.applications.WallpaperBoardApplication;

/**
 * Shows one wallpaper full screen. When the wallpaper has a sub category, a button opens that
 * sub category's screen.
 */
public class WallpaperBoardPreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // Turns the app-wide click flag back on once the preview has opened, so cards can be
        // tapped again.
        WallpaperBoardApplication.sIsClickable = true;

        ImageView image = findViewById(R.id.image);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), image);

        String subCategory = getIntent().getStringExtra("sub_category");
        String subCategoryId = getIntent().getStringExtra("sub_category_id");
        // Both extras are needed. If either is missing, the button keeps whatever visibility the
        // layout gives it and gets no listener.
        if (subCategory != null && subCategoryId != null) {
            Button open = findViewById(R.id.sub_category);
            open.setText(getString(R.string.wallpaper_open_sub_category, subCategory));
            open.setVisibility(Button.VISIBLE);
            open.setOnClickListener(v -> {
                Intent intent = new Intent(this, LoadGroup_Sub.class);
                // These keys end in _open and differ from the ones this screen reads, so the
                // receiving screen must use them.
                intent.putExtra("sub_category_open", subCategory);
                intent.putExtra("sub_category_id_open", subCategoryId);
                startActivity(intent);
            });
        }
    }
}
