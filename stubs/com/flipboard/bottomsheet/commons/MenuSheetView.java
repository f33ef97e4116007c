/*
 * Stand-in for Flipboard's bottomsheet-commons MenuSheetView, which no reachable registry serves.
 * Written from the app's calls: a titled sheet listing the items of a menu; tapping an item hands
 * it to the listener.
 */
package com.flipboard.bottomsheet.commons;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class MenuSheetView extends LinearLayout {
    public enum MenuType {
        LIST, GRID
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    public final MenuType menuType;
    public final CharSequence title;
    public final OnMenuItemClickListener listener;
    public final Menu menu;

    public MenuSheetView(Context context, MenuType menuType, CharSequence title, OnMenuItemClickListener listener) {
        super(context);
        // Every menu type is laid out as one vertical column here, since menuType is never read;
        // the library shows a GRID menu as a grid.
        setOrientation(VERTICAL);
        this.menuType = menuType;
        this.title = title;
        this.listener = listener;
        this.menu = new PopupMenu(context, this).getMenu();
    }

    public void inflateMenu(int menuRes) {
        new MenuInflater(getContext()).inflate(menuRes, menu);
        updateMenu();
    }

    public Menu getMenu() {
        return menu;
    }

    /** Redraws the rows from the menu's visible items. */
    public void updateMenu() {
        removeAllViews();
        if (title != null) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            addView(titleView);
        }
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMenuItemClick(item);
                }
            });
            addView(row);
        }
    }
}
