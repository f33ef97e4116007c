/*
 * Shows in-app products in a list and runs purchases through a BillingManager. onCreateView builds
 * the adapter over the products list, opens a progress dialog and requests products;
 * PurchaseBillingListener then fills the list, closes the dialog and, on a purchase result, calls
 * recordPurchase through the static helpers to track success and log in. A row tap marks its
 * product as purchasing and starts the purchase, and onResume clears such marks. progressDialog is
 * one dialog shared by all these paths, so it is nulled whenever dismissed.
 */
package app.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.Purchase;
import app.tracking.Analytics;
import app.tracking.AnalyticsManager;
import app.session.EventBuilder;

import quarador.android.a541.R;

import model.feed.PurchaseBean;
import app.account.login.AccountHelper;
import app.account.login.IapManager;
import app.account.login.BoostUtils;
import app.account.login.BillingManager;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class PurchaseFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Null when no progress dialog is shown; showProgress only creates one while it is null, so at
     * most one is open.
     */
    public ProgressDialog progressDialog;
    public Activity activity;
    /**
     * Same list object the adapter reads, so its contents are changed in place and the field is
     * not reassigned.
     */
    public List<PurchaseBean> products = new ArrayList<>();
    public ProductAdapter adapter;
    public BillingManager.PurchaseListener billingListener = new PurchaseBillingListener(this);
    public BillingManager billingManager;

    /**
     * Static entry points used by PurchaseBillingListener and ProgressDismissCallback to reach
     * this fragment's state.
     */
    public static void forwardPurchase(PurchaseFragment fragment, boolean isTest, Purchase purchase) {
        fragment.recordPurchase(isTest, purchase);
    }

    public static List getProducts(PurchaseFragment fragment) {
        return fragment.products;
    }

    public static ProductAdapter getAdapter(PurchaseFragment fragment) {
        return fragment.adapter;
    }

    public static void showProgressFor(PurchaseFragment fragment) {
        fragment.showProgress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        IapManager iapManager = IapManager.getInstance2();
        // Any BillingManager still held by the IapManager singleton is destroyed and cleared
        // before this fragment creates its own in onCreateView.
        BillingManager previousManager = iapManager.billingClient;
        if (previousManager != null) {
            previousManager.destroy();
            iapManager.billingClient = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.purchase_fragment, container, false);
        Logger.FOREST.debug("mainLayoutInit()", new Object[0]);
        ListView listView = (ListView) layout.findViewById(R.id.purchase_main_list);
        listView.setDivider(null);
        listView.setOnItemClickListener(this);
        adapter = new ProductAdapter(activity, products);
        listView.setAdapter(adapter);
        // Progress is shown before loading starts; onListLoaded or onFailure in the listener
        // dismisses it.
        showProgress();
        billingManager = new BillingManager(activity, billingListener);
        billingManager.loadProducts(true);
        return layout;
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog from outliving the fragment; nulling the field lets a
        // later showProgress create a new one.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the billing manager is released with the view; the next onCreateView builds a new
        // one.
        if (billingManager != null) {
            billingManager.destroy();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // adapter.products and products are the same list, so both lookups reach the same
        // PurchaseBean.
        PurchaseBean product = adapter.products.get(position);
        product.setPurchasing(true);
        adapter.notifyDataSetChanged();
        showProgress();
        billingManager.purchaseItem(products.get(position));
    }

    @Override
    public void onResume() {
        super.onResume();
        SysApplication.instance.getAmplitude().track("StarPV");
        // Purchasing flags left from an earlier purchase flow are reset here, and the list is
        // redrawn only if at least one changed; for example, one flagged row among three causes a
        // single notifyDataSetChanged.
        boolean hasNewState = false;
        for (PurchaseBean p : products) {
            if (p.purchasing) {
                p.purchasing = false;
                hasNewState = true;
            }
        }
        if (hasNewState) {
            adapter.notifyDataSetChanged();
        }
    }

    public static void showError(PurchaseFragment fragment, String errorCode, String errorMsg) {
        fragment.showErrorMessage(errorCode, errorMsg);
    }

    public final void showProgress() {
        // No dialog is created without an activity or while it is finishing, so later dismiss
        // calls find null and do nothing.
        if (progressDialog == null && activity != null && !activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.iap_connecting));
            BoostUtils.showDialogSafely(progressDialog);
        }
    }

    public final void recordPurchase(boolean isTest, Purchase purchase) {
        Analytics analytics = SysApplication.instance.getAmplitude();
        EventBuilder event = new EventBuilder();
        // A null purchase records an empty product_id.
        event.withParam("product_id", purchase != null ? purchase.getSku() : "");
        // Elapsed milliseconds since Analytics.purchaseStartTime.
        event.withDuration(System.currentTimeMillis() - Analytics.purchaseStartTime);
        analytics.track("IAPSuccess", event);
        AnalyticsManager.instance.setUseTestInstance(isTest);
        // The login's ProgressDismissCallback closes the progress dialog on success or failure.
        AccountHelper.login(new ProgressDismissCallback(this));
    }

    public static void dismissProgressFor(PurchaseFragment fragment) {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
    }

    public final void showErrorMessage(String errorCode, String errorMsg) {
        try {
            // Returns without a dialog when the fragment is not added or its activity is missing
            // or finishing.
            if (activity == null || activity.isFinishing() || !isAdded()) {
                return;
            }
            if (TextUtils.isEmpty(errorMsg)) {
                return;
            }
            // Builds the shown text as code, colon and message, so EX-2003 with timeout becomes
            // EX-2003: timeout.
            errorMsg = errorCode + ": " + errorMsg;
            Logger.FOREST.warn("onErrorMessage - errorMsg: " + errorMsg, new Object[0]);
            if (!TextUtils.isEmpty(errorMsg)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(errorMsg);
                builder.setNeutralButton(R.string.ok, null);
                builder.create().show();
            }
        } catch (Exception ex) {
            Logger.FOREST.logError(ex, "onErrorMessage: ", new Object[0]);
        }
    }

    class ProductAdapter extends BaseAdapter {
        public List<PurchaseBean> products;
        public Context context;

        public ProductAdapter(Context context, List<PurchaseBean> products) {
            this.context = context;
            this.products = products;
        }

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProductRowHolder holder;
            // A new row inflates the layout and stores a holder with its two views in the tag; a
            // recycled row reuses that holder.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.purchase_listview_row, parent, false);
                holder = new ProductRowHolder();
                holder.title = (TextView) convertView.findViewById(R.id.purchase_text);
                holder.button = (Button) convertView.findViewById(R.id.purchase_imagebtn);
                convertView.setTag(holder);
            } else {
                holder = (ProductRowHolder) convertView.getTag();
            }
            PurchaseBean p = products.get(position);
            String description = p.description;
            // In right-to-left layouts the description is wrapped in the Unicode first strong
            // isolate and pop directional isolate marks, which keep its own text direction.
            if (SysApplication.instance.isRtlLayout()) {
                description = "\u2068" + description + "\u2069";
            }
            holder.title.setText(description);
            if (p.purchasing) {
                holder.button.setText(R.string.iap_purchasing);
            } else {
                String price;
                // With both currency and localPrice set, a price starting with $ gets the currency
                // code in front, so CAD and $4.99 give CAD $4.99, while other prices are shown as
                // given; otherwise priceUSD is shown.
                if (!TextUtils.isEmpty(p.currency) && !TextUtils.isEmpty(p.localPrice)) {
                    price = p.localPrice.startsWith("$") ? p.currency + " " + p.localPrice : p.localPrice;
                } else {
                    price = p.priceUSD;
                }
                holder.button.setText(price);
            }
            return convertView;
        }

        /**
         * Caches a row's title and button so that getView skips the findViewById calls when a row
         * is reused.
         */
        class ProductRowHolder {
            public TextView title;
            public Button button;
        }
    }
}
