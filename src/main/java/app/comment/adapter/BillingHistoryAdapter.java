/*
 * Binds a list of billing bills to rows of billing_history_item, showing each bill's description,
 * its product's credit count and its creation time. The constructor keeps the caller's list
 * itself, so getItemCount and onBindViewHolder read whatever that list holds at the time.
 * onCreateViewHolder inflates a row and wraps it in the nested holder, which looks up its three
 * text views once.
 */
package app.comment.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quarador.android.a541.R;

import io.swagger.client.billing.model.BillingBill;
import io.swagger.client.billing.model.BillingProduct;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;

public final class BillingHistoryAdapter extends RecyclerView.Adapter {


    /**
     * Caches the title, time and credit views of one row so binding avoids repeated findViewById
     * lookups.
     */
    public static final class BillingHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView creditView;

        public final TextView getTitleView() {
            return this.titleView;
        }

        public BillingHistoryViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.tvTitle);
            this.titleView = (TextView) view;
            view = itemView.findViewById(R.id.tvTime);
            this.timeView = (TextView) view;
            view = itemView.findViewById(R.id.tvCredit);
            this.creditView = (TextView) view;
        }
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BillingHistoryViewHolder viewHolder = (BillingHistoryViewHolder) holder;
        Long createdAt = null;

        // A position past the end of the list leaves the row as it was instead of throwing.
        if (position < this.bills.size()) {
            Object bill1 = this.bills.get(position);
            BillingBill bill = (BillingBill) bill1;
            String billDescription = bill.getBillDescription();
            // 8 and 0 are View.GONE and View.VISIBLE, so a null or empty description hides the
            // title view.
            viewHolder.getTitleView().setVisibility(TextUtils.isEmpty(billDescription) ? 8 : 0);
            viewHolder.getTitleView().setText(billDescription);
            TextView targetView = viewHolder.creditView;
            BillingProduct product = bill.getProduct();
            String timeText = "";
            Integer productCredit;
            // The product credit becomes a decimal string, e.g. a credit of 150 gives "150"; a
            // missing product or credit gives the empty string held in timeText.
            String creditText = product != null && (productCredit = product.getProductCredit()) != null? String.valueOf(productCredit.intValue()):timeText;
            targetView.setText(creditText);
            targetView = viewHolder.timeView;
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                DateTime createdAtTime = bill.getCreatedAt();
                // With no creation time, the null reaches format, which throws; the catch then
                // leaves timeText empty, as it does for any other formatting failure.
                String formatted = format.format(createdAtTime != null?(Long)createdAtTime.getMillis():createdAt);
                timeText = formatted;
            } catch (Exception exception) {

            }
            targetView.setText(timeText);
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.billing_history_item, parent, false);
        return new BillingHistoryViewHolder(view);
    }

    public ArrayList<BillingBill> bills;


    public BillingHistoryAdapter(ArrayList<BillingBill> bills) {
        super();
        this.bills = bills;

    }
}
