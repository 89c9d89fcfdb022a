/*
 * Holds item categories from the item_category_details array, each pairing a display value from
 * add_book with its add_book_id.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemCategoryResponse {

    @SerializedName("item_category_details")
    @Expose
    public List<ItemCategoryDetail> itemCategoryDetails = null;

    public class ItemCategoryDetail {

        @SerializedName("add_book")
        @Expose
        public String addBook;
        /**
         * IDs stay Strings, so compare them with equals rather than numerically.
         */
        @SerializedName("add_book_id")
        @Expose
        public String addBookId;

    }

}
