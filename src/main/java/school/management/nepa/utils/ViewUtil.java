/*
 * Two view helpers: one ties a floating button's visibility to list scrolling, the other places
 * one view below another inside a RelativeLayout.
 */
package school.management.nepa.utils;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

public class ViewUtil {

    public static void fabRecyclerViewCoodinator(final FloatingActionButton fab, RecyclerView recyclerView) {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Shows the button only once scrolling stops and more content remains below, so at
                // the end of the list it stays hidden.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.canScrollVertically(1))
                    fab.show();
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any vertical movement, up or down, hides the button until scrolling stops again.
                if (dy > 0 || dy < 0 && fab.isShown())
                    fab.hide();
            }
        });
    }

    /**
     * Replaces view2's layout params outright, dropping its earlier size, margins and rules. view1
     * needs an id for the BELOW rule to resolve, and both views need a RelativeLayout parent.
     */
    public static void setViewBelow(View view1, View view2) { //used to set view below the specified view
        RelativeLayout.LayoutParams relLayoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relLayoutParam.addRule(RelativeLayout.BELOW, view1.getId());
        view2.setLayoutParams(relLayoutParam);
    }
}
