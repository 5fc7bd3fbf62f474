/*
 * Gson target for a "success" flag and a "wallpapers" array of this package's Wallpaper type.
 * getSuccess() returns the boxed Boolean, so testing it directly throws NullPointerException when
 * the key is absent.
 */
package calreria.scwallpapers.Abyss;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payload {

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
