package school.management.nepa.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import school.management.nepa.interfaces.RetryClickListener;

/**
 * Shows a loading, empty or retry state over the screen's content. The state belongs to the
 * activity: every instance made for it shares one overlay in the content view (android.R.id.content,
 * or the given parent), so the last call wins and any instance's showContent() clears it. The
 * overlay lets touches through; only its Retry button takes them.
 */
public class MyStateView {

    private static final String OVERLAY_TAG = "MyStateView";
    private static final int LOADING = 0, EMPTY = 1, RETRY = 2, CONTENT = -1;

    private final RetryClickListener mListener;
    private final Context mContext;
    private final ViewGroup mParent;

    public MyStateView(RetryClickListener listener, Context context, ViewGroup parent) {
        mListener = listener;
        mContext = context;
        mParent = parent;
    }

    public void showLoading() {
        show(LOADING);
    }

    public void showEmpty() {
        show(EMPTY);
    }

    public void showRetry() {
        show(RETRY);
    }

    public void showContent() {
        show(CONTENT);
    }

    private void show(int state) {
        FrameLayout overlay = overlay(state != CONTENT);
        if (overlay == null) {
            return;
        }
        overlay.setVisibility(state == CONTENT ? View.GONE : View.VISIBLE);
        for (int i = 0; i < overlay.getChildCount(); i++) {
            overlay.getChildAt(i).setVisibility(i == state ? View.VISIBLE : View.GONE);
        }
        // The Retry button calls back the instance that showed it last.
        overlay.getChildAt(RETRY).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRetryClick();
                }
            }
        });
    }

    /** The overlay of this screen; made on first need, children in the order of the states. */
    private FrameLayout overlay(boolean create) {
        ViewGroup root = mParent;
        Context context = mContext;
        while (root == null && context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                root = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (root == null) {
            return null;
        }
        FrameLayout overlay = (FrameLayout) root.findViewWithTag(OVERLAY_TAG);
        if (overlay != null || !create) {
            return overlay;
        }
        Context c = root.getContext();
        overlay = new FrameLayout(c);
        overlay.setTag(OVERLAY_TAG);
        overlay.addView(new ProgressBar(c), centered());
        TextView empty = new TextView(c);
        empty.setText("No data found");
        overlay.addView(empty, centered());
        Button retry = new Button(c);
        retry.setText("Retry");
        overlay.addView(retry, centered());
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return overlay;
    }

    private static FrameLayout.LayoutParams centered() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}
