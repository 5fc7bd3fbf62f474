/*
 * Holds the parsed reply of a count request, a success flag and a count, exposed through plain
 * getters.
 */
package calreria.scwallpapers.Abyss;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for a count response; both fields stay null when their JSON keys are absent.
 */
public class CategoryCount {

    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("count")
    private Integer count;

    /**
     * Boxed, so a caller that unboxes a missing value gets a NullPointerException.
     */
    public Boolean getSuccess() {
        return success;
    }

    public Integer getCount() {
        return count;
    }
}
