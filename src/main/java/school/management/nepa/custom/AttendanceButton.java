/*
 * A ToggleButton subclass whose four constructors pass their arguments unchanged to ToggleButton,
 * so it inflates and builds exactly as one. The four-argument form relies on the View constructor
 * with a default style resource, available from API level 21.
 */
package school.management.nepa.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.ToggleButton;

public class AttendanceButton extends ToggleButton {
    public AttendanceButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AttendanceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AttendanceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttendanceButton(Context context) {
        super(context);
    }

    private void init(){
        TextView textView = new TextView(getContext());
    }
}
