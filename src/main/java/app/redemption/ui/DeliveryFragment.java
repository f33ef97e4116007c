/*
 * Shows the last redemption step from the code and delivery details that newInstance packs into
 * the fragment's arguments. onCreateView reads them back and writes the code, plus a multi-line
 * summary built by describe, into two text views. Both buttons get the same listener class, told
 * apart by index 0 and 1 and given this fragment. The host supplies resultListener, which the
 * listener side can reach through getCallbacks.
 */
package app.redemption.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import quarador.android.a541.R;

import mobi.quarador.music.standard.redemption.RedemptionActivity;

import unnamed.RedAddressClickListener;

/**
 * Last step of the coupon redemption: shows the coupon code and the delivery details entered on
 * the address step. "Previous" goes back to the address step, "Confirm" creates the bill.
 */
public class DeliveryFragment extends Fragment {

    public static final String ARG_REDEEM_CODE = "redeemCode";
    public static final String ARG_DELIVERY = "delivery";

    /**
     * Set from outside the fragment; until the host assigns it, getCallbacks returns null.
     */
    public RedemptionCallbacks resultListener;

    public static DeliveryFragment newInstance(String redeemCode, RedemptionActivity.DeliveryDetails delivery) {
        DeliveryFragment fragment = new DeliveryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_REDEEM_CODE, redeemCode);
        args.putSerializable(ARG_DELIVERY, delivery);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.redemption_delivery, container, false);
        Bundle args = getArguments();
        // Missing arguments leave both values null, and they then show as empty text instead of
        // failing.
        String redeemCode = args == null ? null : args.getString(ARG_REDEEM_CODE);
        RedemptionActivity.DeliveryDetails delivery = args == null ? null
                : (RedemptionActivity.DeliveryDetails) args.getSerializable(ARG_DELIVERY);
        ((TextView) root.findViewById(R.id.tvRedeemCode)).setText(redeemCode == null ? "" : redeemCode);
        ((TextView) root.findViewById(R.id.tvDeliveryInfo)).setText(describe(delivery));
        root.findViewById(R.id.tvPrevious).setOnClickListener(new RedAddressClickListener(0, this));
        root.findViewById(R.id.tvConfirm).setOnClickListener(new RedAddressClickListener(1, this));
        return root;
    }

    public static RedemptionCallbacks getCallbacks(DeliveryFragment fragment) {
        return fragment.resultListener;
    }

    /** The delivery details one per line, empty fields left out. */
    public static String describe(RedemptionActivity.DeliveryDetails delivery) {
        if (delivery == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        // The order of this array is the order of the lines shown, from name down to postal code.
        String[] lines = {delivery.name, delivery.email, delivery.phone, delivery.address,
                delivery.subDistrict, delivery.district, delivery.city, delivery.province, delivery.postalCode};
        for (String line : lines) {
            if (!TextUtils.isEmpty(line)) {
                // A newline goes in only before a later non-empty field, so with only name and
                // city set the result is two lines, name then city, with no blank line and no
                // leading or trailing break.
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(line);
            }
        }
        return text.toString();
    }
}
