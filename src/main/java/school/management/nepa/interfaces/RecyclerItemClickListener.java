/*
 * Turns a single tap on a RecyclerView item into a callback with the tapped child view and its
 * adapter position. Every intercepted event goes to the GestureDetector. Its onSingleTapUp returns
 * true, so onTouchEvent reports true only when a tap ends. onInterceptTouchEvent always returns
 * false, so the RecyclerView still scrolls and its children still get their touches. The other two
 * overrides do nothing.
 */
package school.management.nepa.interfaces;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a single tap on a RecyclerView item with the item's view and adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        if (mGestureDetector.onTouchEvent(e) && mListener != null) {
            View child = view.findChildViewUnder(e.getX(), e.getY());
            // A tap on empty space gives no child. A child that has no adapter position yet gives
            // NO_POSITION. In both cases no callback is made.
            int position = child == null ? RecyclerView.NO_POSITION : view.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                mListener.onItemClick(child, position);
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
