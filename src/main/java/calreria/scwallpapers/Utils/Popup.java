/*
 * Builds and shows a single-choice list popup in one chain. The builder collects the anchor, the
 * items and the callback, and its show both creates the popup and displays it. The popup keeps the
 * builder's item list itself. It marks every item that reports itself as checked.
 */
package calreria.scwallpapers.Utils;

import android.content.Context;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import calreria.scwallpapers.items.PopupItem;

/**
 * A list popup anchored to a view. The callback gets the popup and the tapped position.
 */
public class Popup {

    private final ListPopupWindow window;
    private final List<PopupItem> items;

    private Popup(Builder builder) {
        items = builder.items;
        List<String> titles = new ArrayList<>();
        for (PopupItem item : items) titles.add(item.getTitle());

        window = new ListPopupWindow(builder.context);
        window.setAnchorView(builder.anchor);
        window.setModal(true);
        // The width is half the screen's pixel width, for example 540 on a display 1080 pixels
        // wide.
        window.setContentWidth(builder.context.getResources().getDisplayMetrics().widthPixels / 2);
        window.setAdapter(new ArrayAdapter<>(builder.context,
                android.R.layout.simple_list_item_single_choice, titles));
        window.setOnItemClickListener((parent, view, position, id) -> {
            // With no callback, a tap does nothing and the popup stays open; a callback has to
            // call dismiss itself.
            if (builder.callback != null) builder.callback.onClick(this, position);
        });
    }

    /**
     * Named like the class it returns. The builder's constructor is private, so this is the only
     * way to get one.
     */
    public static Builder Builder(Context context) {
        return new Builder(context);
    }

    public List<PopupItem> getItems() {
        return items;
    }

    public void show() {
        // The list view exists only after show, so the choice mode and checks are set afterwards.
        window.show();
        ListView list = window.getListView();
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        for (int i = 0; i < items.size(); i++) {
            // In single-choice mode each check clears the previous one, so if several items are
            // checked the last one wins.
            if (items.get(i).isChecked()) list.setItemChecked(i, true);
        }
    }

    public void dismiss() {
        window.dismiss();
    }

    public interface Callback {
        void onClick(Popup popup, int position);
    }

    public static class Builder {

        private final Context context;
        private View anchor;
        /**
         * Starts empty, so a popup built without list shows no rows.
         */
        private List<PopupItem> items = new ArrayList<>();
        private Callback callback;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder to(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder list(List<PopupItem> items) {
            this.items = items;
            return this;
        }

        public Builder callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Popup show() {
            Popup popup = new Popup(this);
            popup.show();
            return popup;
        }
    }
}
