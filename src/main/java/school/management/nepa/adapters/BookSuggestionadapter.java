/*
 * Lists suggested books; each row shows the suggestion type, the book name and the author, each
 * after a label from string resources. The Context is taken from the parent when a row is created
 * and is used only to read those labels. The item count follows the list passed to the
 * constructor, which is held by reference.
 */
package school.management.nepa.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import school.management.nepa.R;
import school.management.nepa.response.BookSuggestionResponse;

public class BookSuggestionadapter extends RecyclerView.Adapter<BookSuggestionadapter.ViewHolder> {

    private final List<BookSuggestionResponse.SuggestedItem> mValues;
    private Context context;

    public BookSuggestionadapter(List<BookSuggestionResponse.SuggestedItem> itemList) {
        mValues = itemList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.book_suggestion_item_layout, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.suggestedName.setText(context.getString(R.string.suggestedName) + mValues.get(position).suItemType);
        holder.itemName.setText(context.getString(R.string.booKName) + mValues.get(position).itemName);
        // Only this line adds " : " in code; the other two lines rely on whatever text their label
        // strings contain.
        holder.autherName.setText(context.getString(R.string.autherName)+" : " + mValues.get(position).author );


    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView suggestedName;
        private TextView itemName;
        private TextView autherName;


        /**
         * The three views are found once per inflated row and reused on every bind.
         */
        public ViewHolder(View view) {
            super(view);
            suggestedName = view.findViewById(R.id.suggestedName);
            itemName = view.findViewById(R.id.itemName);
            autherName = view.findViewById(R.id.autherName);
        }

    }
}
