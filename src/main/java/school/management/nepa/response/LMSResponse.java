/*
 * Decodes the lms_details array using GalleryResponse.GalleryDetail as the element type, so each
 * entry reads event_name, event_description and image, the same keys as gallery entries.
 */
package school.management.nepa.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LMSResponse {

    @SerializedName("lms_details")
    @Expose
    public List<GalleryResponse.GalleryDetail> galleryDetails = null;

    public class GalleryDetail {

        @SerializedName("event_name")
        @Expose
        public String eventName;
        @SerializedName("event_description")
        @Expose
        public String eventDescription;
        @SerializedName("image")
        @Expose
        public String image;

    }
}
