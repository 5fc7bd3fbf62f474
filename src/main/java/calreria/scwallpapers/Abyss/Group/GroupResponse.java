/*
 * Gson target for a JSON object with "success" and "groups" keys. A missing key leaves its field
 * null, so callers must check getSuccess() before unboxing it and check getGroups() before
 * iterating.
 */
package calreria.scwallpapers.Abyss.Group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupResponse {

    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("groups")
    private Group[] groups = null;

    public Group[] getGroups() {
        return groups;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setGroups(Group[] groups) {
        this.groups = groups;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
