/*
 * Callback for a row tap that passes the position and an action type string.
 */
package school.management.nepa.interfaces;

public interface ReCheckReApperListener {
    void onItemClicked(int position, String actionType);
}
