/*
 * Static helpers that place, reuse and remove a ComplaintView among a container's direct children.
 * When a ComplaintView is already there, they reuse it rather than stacking another one.
 */
package com.appodeal.ads.utils.complaint;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ComplaintUtils {

    /**
     * An existing view is rebound to the new ad, and any expanded icon or open form is reset;
     * otherwise a new view is added. On both paths the view ends up GONE, so the caller has to
     * make it visible.
     */
    public static ComplaintView showComplaintView(Context context, ComplaintReport report, View anchorView, int layoutMode, ViewGroup container) {
        ComplaintView complaintView = findComplaintView(container);
        if (complaintView != null) {
            complaintView.rebind(anchorView, report, container);
            complaintView.updateState();
        } else {
            complaintView = new ComplaintView(context, anchorView, report, layoutMode, container);
            container.addView(complaintView);
        }
        complaintView.bringToFront();
        complaintView.setVisibility(View.GONE);
        return complaintView;
    }

    /**
     * Searches the view's parent rather than the view itself; a null or non-ViewGroup parent means
     * nothing is removed.
     */
    public static void removeComplaintFromView(View view) {
        ViewGroup container = view.getParent() != null && view.getParent() instanceof ViewGroup ?
                (ViewGroup) view.getParent() : null;
        if (container != null) {
            removeComplaintFromGroup(container);
        }
    }

    public static void removeComplaintFromGroup(ViewGroup container) {
        ComplaintView complaintView = findComplaintView(container);
        if (complaintView != null && complaintView.getParent() != null) {
            ((ViewGroup) complaintView.getParent()).removeView(complaintView);
        }
    }

    /**
     * Checks only direct children and returns the first match, or null when the container has
     * none.
     */
    public static ComplaintView findComplaintView(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof ComplaintView) {
                return (ComplaintView) container.getChildAt(i);
            }
        }
        return null;
    }
}
