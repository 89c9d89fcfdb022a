/*
 * Holds suggested library items read from the suggested_items array, each giving the item type,
 * name and author as Strings.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookSuggestionResponse {

    @SerializedName("suggested_items")
    @Expose
    public List<SuggestedItem> suggestedItems = null;

    public class SuggestedItem {

        /**
         * Raw type text from su_item_type; nothing here checks it against a set of known item
         * types.
         */
        @SerializedName("su_item_type")
        @Expose
        public String suItemType;
        @SerializedName("item_name")
        @Expose
        public String itemName;
        @SerializedName("author")
        @Expose
        public String author;

    }
}
