/*
 * Callback that reports the position of a clicked dashboard item.
 */
package school.management.nepa.interfaces;

public interface DashBoardItemClickListener {
    void onItemClicked(int position);
}
