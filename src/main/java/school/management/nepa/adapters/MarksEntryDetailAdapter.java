/*
 * Shows one row per student in an exam, with a serial number, barcode and full name, plus two
 * editable fields for theory and practical marks. Each row's holder attaches a text watcher to
 * both fields, and every edit is written into one of two maps keyed by the student's id as a
 * string. The entered marks therefore outlive scrolling and can be read back as whole maps through
 * the getters. Each position is its own view type with a stable id equal to its position, so a
 * holder is reused only for the row at that same position and the text typed into its fields stays
 * with that student.
 */
package school.management.nepa.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import school.management.nepa.R;
import school.management.nepa.models.ExamStudentList;

public class MarksEntryDetailAdapter extends RecyclerView.Adapter<MarksEntryDetailAdapter.ViewHolder> {

    private final SparseBooleanArray array = new SparseBooleanArray();
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private ArrayList<ExamStudentList> mData;
    /**
     * Practical marks entered so far: the key is the student id as a string, and the value is the
     * field's text exactly as typed, without parsing, so it may be empty.
     */
    private HashMap<String, String> mapPracticalExamMarks = new HashMap<>();
    /**
     * Theory marks, kept the same way as the practical map and filled by the same watcher class.
     */
    private HashMap<String, String> mapTheoryExamMarks = new HashMap<>();

    // data is passed into the constructor
    public MarksEntryDetailAdapter(Context context, ArrayList<ExamStudentList> data) {
        mInflater = LayoutInflater.from(context);
        this.mData = data;
        // Ids come from getItemId, which returns the position, so row 3 always has id 3.
        setHasStableIds(true);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.marks_entry_detail_list_items, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Serial numbers are 1-based: position 0 shows "1" and position 9 shows "10".
        holder.txtSerialNo.setText("" + (position + 1));
        holder.txtBarCode.setText(mData.get(position).getBarcode());
        // The three name parts are joined with single spaces, so an empty middle name leaves two
        // spaces between the first and last name.
        holder.txtName.setText(mData.get(position).getFirstName() + " " +
                mData.get(position).getMiddleName() + " " +
                mData.get(position).getLastName());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    ExamStudentList getItem(int position) {
        return mData.get(position);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks in the practical map under "tag_practical_marks:" followed by the position, e.g.
     * "tag_practical_marks:4", and returns null when no entry has that key.
     */
    public String getPracticalMarkesValue(int position) {
        return mapPracticalExamMarks.get("tag_practical_marks:" + position);
    }

    /**
     * Returns the adapter's own map rather than a copy, so later edits in any row show up in it
     * and changes made by the caller change the adapter's state.
     */
    public HashMap<String, String> getAllPracticalMarkesValue() {
        return mapPracticalExamMarks;
    }

    /**
     * Returns the live theory map in the same way as the practical getter.
     */
    public HashMap<String, String> getAllTheroryMarkesValue() {
        return mapTheoryExamMarks;
    }


    /**
     * Reads the practical map under "theSecondEditTextAtPos:" followed by the position and falls
     * back to the literal "default value" when that key is absent.
     */
    public String getValueFromSecondEditText(int position) {
        String valueOfEditText = mapPracticalExamMarks.get("theSecondEditTextAtPos:" + position);
        if (valueOfEditText == null) {
            valueOfEditText = "default value";
        }
        return valueOfEditText;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving every position its own view type makes RecyclerView pool holders per position. A
        // holder built for row 5 is only bound to row 5 again, which is why onBindViewHolder never
        // has to restore the EditText contents.
        return position;
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        TextView txtSerialNo;
        TextView txtBarCode;
        EditText etTheoryMarks;
        EditText etPracticalMarks;

        ViewHolder(View itemView) {
            super(itemView);
            txtSerialNo = itemView.findViewById(R.id.tv_sr_no);
            txtName = itemView.findViewById(R.id.tv_name);
            txtBarCode = itemView.findViewById(R.id.tv_barcode);
            etTheoryMarks = itemView.findViewById(R.id.et_theory_marks);
            etPracticalMarks = itemView.findViewById(R.id.et_practical_marks);

            // The tags let the shared watcher class tell the two fields apart in afterTextChanged,
            // so their values must match the string compared there.
            etPracticalMarks.setTag("tag_practical_marks");
            etTheoryMarks.setTag("tag_theory_marks");

            // Each field gets its own watcher instance that holds that field, and the watcher
            // lives as long as the holder.
            etPracticalMarks.addTextChangedListener(new GenericTextWatcher(etPracticalMarks));
            etTheoryMarks.addTextChangedListener(new GenericTextWatcher(etTheoryMarks));


        }

        /**
         * implements textwatcher and saves the entered marks against the student id
         * in the practical or theory hashmap
         */

        private class GenericTextWatcher implements TextWatcher {
            private View view;

            private GenericTextWatcher(View view) {
                this.view = view;
            }

            public void afterTextChanged(Editable editable) {
                // checks which edittext has changed is it practical marks or thory marks

                String text = editable.toString();
                // Only the exact practical tag goes to the practical map, and any other tag is
                // treated as theory.
                if (view.getTag().equals("tag_practical_marks")) {
                    // The key is the id of the student currently bound to this holder, found
                    // through getAdapterPosition. A later edit for the same student overwrites the
                    // earlier text, and clearing the field stores an empty string.
                    mapPracticalExamMarks.put(String.valueOf(mData.
                                    get(getAdapterPosition()).getStudentId())
                            , text);
                } else {
                    mapTheoryExamMarks.put(String.valueOf(mData.
                                    get(getAdapterPosition()).getStudentId())
                            , text);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        }

    }


}
