package com.appodeal.ads.utils.complaint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.BackgroundUtils;
import com.appodeal.ads.utils.StringUtil;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * The "report this ad" form laid over the ad's container. It offers the two reasons; picking one
 * sends the report with a JPEG screenshot of the ad and closes the form. An ad already reported
 * only gets a thank-you and a close button.
 */
public class ComplaintForm extends LinearLayout {

    public interface ComplaintFormListener {
        void onFormSubmitted();

        void onFormDismissed();
    }

    public static final int REASON_DEFECTIVE = 0;
    public static final int REASON_ABUSIVE = 1;

    public final View anchorView;
    public final int layoutMode;
    public final ViewGroup container;
    public final ComplaintReport report;
    public final ComplaintFormListener listener;
    /** The report last sent from this form, or null. */
    public JSONObject complaint;

    public ComplaintForm(Context context, View anchorView, int layoutMode, ViewGroup container, ComplaintReport report, boolean submitted, ComplaintFormListener listener) {
        super(context);
        this.anchorView = anchorView;
        this.layoutMode = layoutMode;
        this.container = container;
        this.report = report;
        this.listener = listener;
        setupLayout(submitted);
    }

    private void setupLayout(boolean submitted) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.argb(200, 0, 0, 0));
        // Touches on the form do not reach the ad underneath.
        setClickable(true);
        if (submitted) {
            addView(createLabel("Thank you, this ad was reported"));
            addView(createButton("Close", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            }));
            return;
        }
        addView(createLabel("Report this ad"));
        addView(createButton("The ad is defective", new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(REASON_DEFECTIVE);
            }
        }));
        addView(createButton("The ad is abusive", new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(REASON_ABUSIVE);
            }
        }));
        addView(createButton("Cancel", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
    }

    private TextView createLabel(String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        return label;
    }

    private TextView createButton(String text, OnClickListener onClick) {
        RoundedTextView button = new RoundedTextView(getContext());
        button.setText(text);
        button.setTextColor(Color.BLACK);
        button.setGravity(Gravity.CENTER);
        int padding = StringUtil.dpToPx(this, 8f);
        button.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, padding, 0, 0);
        button.setLayoutParams(params);
        button.setOnClickListener(onClick);
        return button;
    }

    /** Sends the report for the reason, tells the listener it was submitted, then closes. */
    public void submit(int reason) {
        complaint = report.buildComplaintJson(reason, getContext(), captureScreenshot());
        send(complaint);
        listener.onFormSubmitted();
        dismiss();
    }

    /** Removes the form from the container and tells the listener. */
    public void dismiss() {
        setVisibility(GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        listener.onFormDismissed();
    }

    /** The ad view drawn into a JPEG, base64 encoded; null when the view has no size yet. */
    private String captureScreenshot() {
        if (anchorView == null || anchorView.getWidth() <= 0 || anchorView.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(anchorView.getWidth(), anchorView.getHeight(), Bitmap.Config.ARGB_8888);
        anchorView.draw(new Canvas(bitmap));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private static void send(final JSONObject json) {
        final String server = AppodealSettings.serverUrl;
        if (server == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BackgroundUtils.httpPost(server + "/complaint", json.toString());
                } catch (Exception e) {
                    Appodeal.logException(e);
                }
            }
        }).start();
    }
}
