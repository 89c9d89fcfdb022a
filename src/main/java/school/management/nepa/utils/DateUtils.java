/*
 * Formats and converts date strings, and lets the user pick a date into a text field. The patterns
 * use SimpleDateFormat letters, where MM is month and mm would be minutes. The picker writes the
 * same day/month/year shape that showCurrentDate returns.
 */
package school.management.nepa.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Util helper class of date
 */

public class DateUtils {
    /**
     * These patterns are not final, so reassigning one changes it for every later caller. The last
     * pattern puts the day before the month.
     */
    public static String FORMAT_DD_SLASH_MM_SLASH_YYYY = "dd/MM/yyyy";
    public static String FORMAT_YYYY_HYPHEN_MM_HYPHEN_DD = "yyyy-MM-dd";
    public static String FORMAT_DD_HYPHEN_MM_HYPHEN_YYYY = "dd-MM-yyyy";
    public static String FORMAT_YYYY_HYPHEN_DD_HYPHEN_MM = "yyyy-dd-MM";

    public static String showCurrentDate() {
        String string = "";
        // Uses the device's default locale and time zone, so the day returned follows the phone's
        // clock settings.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        string = simpleDateFormat.format(new Date());
        return string;
    }

    /**
     * Parses with the old pattern, then formats with the new one. An unparsable string returns an
     * empty string instead of throwing, so callers have to check for it.
     */
    public static String changeDateFormat(String oldDateFormat, String newDateFormat, String dateString) {

        SimpleDateFormat sdf = new SimpleDateFormat(oldDateFormat);
        Date d = null;
        try {
            d = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        sdf = new SimpleDateFormat(newDateFormat);
        String formattedTime = sdf.format(d);

        return formattedTime;
    }

    public static String convertCurrentStamp(String format, long currentTime) {
        // currentTime is in milliseconds since the epoch, as new Date(long) expects.
        String date = DateFormat.format(format, new Date(currentTime)).toString();
        return date;
    }

    public static void showDateDialog(final EditText editText, Activity activity) {
        int mYear;
        int mMonth;
        int mDay;
        // variable to hold date and time value
        Calendar calendar = Calendar.getInstance();
        // The dialog opens on today's date. Calendar months are zero-based, and the picker uses
        // the same convention.
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener datePickerListner = new DatePickerDialog.OnDateSetListener() {
            // when a date is set in the dialog, below method will be called.
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                String year1 = "" + selectedYear;
                String month1 = "" + (selectedMonth + 1);
                String day1 = "" + selectedDay;
                // Pads single digits: month index 2 becomes "03" and day 7 becomes "07", so day
                // and month always have two digits.
                if (selectedMonth >= 0 && selectedMonth < 9) {
                    month1 = "0" + (selectedMonth + 1);
                }
                if (selectedDay > 0 && selectedDay < 10) {
                    day1 = "0" + selectedDay;
                }
                editText.setText(day1 + "" + "/" + month1 + "" + "/" + year1);
            }
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, datePickerListner, mYear, mMonth, mDay);
        datePickerDialog.show();
    }
}
