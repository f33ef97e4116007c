/*
 * Derives a readable text color from the theme's main color once, at class load. Also tints
 * drawables, menu icons and images with resource colors resolved through ContextCompat against the
 * application instance.
 */
package app.account.login;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import quarador.android.a541.R;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

/**
 * Tint helpers based on the theme's main color.
 */
public class ThemeColorUtils {

    public static int textColor;

    static {
        int color = getThemeColor(R.color.main_color);
        // YIQ brightness is the weighted sum of red, green and blue divided by 1000, in the range
        // 0 to 255. Pure red (255,0,0) gives 255*299/1000 = 76, so it gets white text.
        int yiq = ((Color.red(color) * 299) + (Color.green(color) * 587) + (Color.blue(color) * 114)) / 1000;
        Logger.FOREST.debug("getContrastYIQ: " + yiq, new Object[0]);
        // Brightness of 205 or more gets black text; anything darker gets white.
        textColor = getThemeColor((yiq >= 205) ? android.R.color.black : android.R.color.white);
    }

    public static void tintButtonIcon(FloatingActionButton button) {
        if (button != null) {
            Drawable buttonIcon = button.getDrawable();
            if (buttonIcon != null) {
                // SRC_ATOP recolors only the drawable's non-transparent pixels.
                buttonIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    public static void setDrawableTint(Drawable drawable, @ColorRes int colorRes) {
        if (drawable != null) {
            int color = getThemeColor(colorRes);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static void setMenuItemTint(MenuItem menuItem, @ColorRes int colorRes) {
        if (menuItem != null) {
            setDrawableTint(menuItem.getIcon(), colorRes);
        }
    }

    public static void setImageTint(ImageView imageView, @ColorRes int colorRes) {
        if (imageView != null) {
            setDrawableTint(imageView.getDrawable(), colorRes);
        }
    }

    public static int getThemeColor(int colorRes) {
        return ContextCompat.getColor(SysApplication.getInstance(), colorRes);
    }

    public static String colorText(String text, @ColorRes int colorRes) {
        // Null or empty text yields an empty string with no markup.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        int color = getThemeColor(colorRes);
        // For an opaque color 0xff1a2b3c, toHexString gives ff1a2b3c, and substring(2) drops the
        // alpha byte to leave 1a2b3c for the font tag.
        String hexColor = Integer.toHexString(color).substring(2);
        return "<font color='#" + hexColor + "'>" + text + "</font>";
    }

}
