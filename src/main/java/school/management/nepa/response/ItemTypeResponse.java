/*
 * Holds item types read from the item_type_details array, where each entry carries only a
 * group_master string.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemTypeResponse {

    @SerializedName("item_type_details")
    @Expose
    public List<ItemTypeDetail> itemTypeDetails = null;

    public class ItemTypeDetail {

        @SerializedName("group_master")
        @Expose
        public String groupMaster;

    }

}
