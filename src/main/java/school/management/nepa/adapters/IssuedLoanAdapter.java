/*
 * Shows loan records in a RecyclerView, one row per IssuedLoanDetail. onCreateViewHolder inflates
 * the loan row layout and saves the parent's Context. onBindViewHolder uses that Context to load
 * seven label strings and appends the matching field of the entry to each one. Because the Context
 * is only set during creation, binding works only after at least one holder has been created,
 * which RecyclerView guarantees.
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
import school.management.nepa.response.IssuedLoanResponse;

public class IssuedLoanAdapter extends RecyclerView.Adapter<IssuedLoanAdapter.ViewHolder>{

    /**
     * Held by reference as passed in; a null list makes getItemCount throw, and an empty one shows
     * no rows.
     */
    private final List<IssuedLoanResponse.IssuedLoanDetail> mValues;
    private Context context;

    public IssuedLoanAdapter(List<IssuedLoanResponse.IssuedLoanDetail> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.issued_loan_item_layout, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The label and the value are joined with nothing between them, so any spacing has to come
        // from the string resource; null fields are printed as "null".
        holder.txtName.setText(context.getString(R.string.name) + mValues.get(position).empName);
        holder.txtMonth.setText(context.getString(R.string.month) + mValues.get(position).month);
        holder.txtLoanFor.setText(context.getString(R.string.loan_for) + mValues.get(position).loanFor);
        // The loanAmount field is appended exactly as Java's string concatenation renders it, with
        // no number formatting.
        holder.txtLoanAmount.setText(context.getString(R.string.amount) + mValues.get(position).loanAmount);
        holder.txtInstallments.setText(context.getString(R.string.no_of_installments) +mValues.get(position).noOfInstallments);
        // This call spans two lines, but it follows the same label-plus-value rule as the lines
        // above it.
        holder.txtInstallmentPerMonth.setText(context.getString(R.string.installment_per_month) +
                mValues.get(position).installmentPerMonth);
        holder.txtStatus.setText(context.getString(R.string.status) + mValues.get(position).status);
    }

    @Override
    public int getItemCount() {
        // The row count is taken straight from the list size.
        return mValues.size();
    }

    /**
     * Resolves the seven text views once per inflated row so that binding only assigns text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName,
                txtMonth,
                txtLoanFor,
                txtLoanAmount,
                txtInstallments,
                txtInstallmentPerMonth,
                txtStatus;

        public ViewHolder(View view) {
            super(view);
            txtName = (TextView) view.findViewById(R.id.txt_name);
            txtMonth = (TextView) view.findViewById(R.id.txt_month);
            txtLoanFor = (TextView) view.findViewById(R.id.txt_loan_for);
            txtLoanAmount = (TextView) view.findViewById(R.id.txt_amount);
            txtInstallments = (TextView) view.findViewById(R.id.txt_installments);
            txtInstallmentPerMonth = (TextView) view.findViewById(R.id.txt_installment_per_month);
            txtStatus = (TextView) view.findViewById(R.id.txt_status);
        }
    }
}
