/*
 * Carries a group's id, name and count. It declares no accessors, so only reflection, as Gson
 * uses, reaches these fields.
 */
package calreria.scwallpapers.Abyss.Group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for one entry of a groups list.
 */
public class Group {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("count")
    private Integer count;
}
