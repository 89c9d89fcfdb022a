/*
 * Callback for a list row with tap, edit and delete actions, each given the row position.
 */
package school.management.nepa.interfaces;

public interface EditDeleteListener {
    void onItemClicked(int position);

    void onEditClicked(int position);

    void onDeleteClicked(int position);
}
