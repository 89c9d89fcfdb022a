/*
 * Callback with no arguments, fired when a retry is requested.
 */
package school.management.nepa.interfaces;

public interface RetryClickListener {
    void onRetryClick();
}
