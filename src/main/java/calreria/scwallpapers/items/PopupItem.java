/*
 * Immutable popup entries, each with a title, a Type and a checked flag. getSortItems builds the
 * sort menu and reads the current order from Preferences, so at most one entry is checked.
 */
package calreria.scwallpapers.items;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import calreria.scwallpapers.R;
import calreria.scwallpapers.preferences.Preferences;

/**
 * One entry of a popup list, such as a sort order.
 */
public class PopupItem {

    private final String title;
    private final Type type;
    private final boolean checked;

    /**
     * Private, so entries come only from getSortItems.
     */
    private PopupItem(String title, Type type, boolean checked) {
        this.title = title;
        this.type = type;
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public Type getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The sort orders, latest first. With showChecked, the stored sort is marked as checked.
     */
    public static List<PopupItem> getSortItems(Context context, boolean showChecked) {
        // The stored order is read even when showChecked is false. With nothing stored, the
        // default is SORT_RANDOM, so with showChecked true only the second entry is checked.
        Type current = Preferences.get(context).getSortBy();
        List<PopupItem> items = new ArrayList<>();
        items.add(new PopupItem(context.getString(R.string.sort_latest), Type.SORT_LATEST,
                showChecked && current == Type.SORT_LATEST));
        items.add(new PopupItem(context.getString(R.string.sort_random), Type.SORT_RANDOM,
                showChecked && current == Type.SORT_RANDOM));
        return items;
    }

    /**
     * Preferences stores a constant's name, so renaming a constant makes an already stored value
     * fail in valueOf.
     */
    public enum Type {
        SORT_LATEST,
        SORT_RANDOM
    }
}
