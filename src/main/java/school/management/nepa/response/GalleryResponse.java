/*
 * Decodes gallery entries from the gallery_details array, each with an event name, a description
 * and an image value kept as a String.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GalleryResponse {

    @SerializedName("gallery_details")
    @Expose
    public List<GalleryDetail> galleryDetails = null;

    public class GalleryDetail {

        @SerializedName("event_name")
        @Expose
        public String eventName;
        @SerializedName("event_description")
        @Expose
        public String eventDescription;

        /**
         * The image arrives as text, and loading it is left to the caller.
         */
        @SerializedName("image")
        @Expose
        public String image;

    }
}
