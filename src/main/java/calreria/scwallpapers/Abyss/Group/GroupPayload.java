package calreria.scwallpapers.Abyss.Group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target holding Wallpaper entries from this package, not calreria.scwallpapers.Abyss; absent
 * keys leave both fields null.
 */
public class GroupPayload {

    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("wallpapers")
    private Wallpaper[] wallpapers = null;

    public Boolean getSuccess() {
        return success;
    }

    public Wallpaper[] getWallpapers() {
        return wallpapers;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setWallpapers(Wallpaper[] wallpapers) {
        this.wallpapers = wallpapers;
    }
}
