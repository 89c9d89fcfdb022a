package school.management.nepa.models;

/**
 * A dashboard tile: its title and the text drawn as its icon.
 */
public class DashBoardCategoryItem {

    private String title_name, category_image;

    public String getTitle_name() {
        return title_name;
    }

    public String getCategory_image() {
        return category_image;
    }
}
