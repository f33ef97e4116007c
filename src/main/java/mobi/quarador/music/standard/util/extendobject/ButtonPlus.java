/*
 * A Button that, when built with XML attributes, passes itself and those attributes to
 * BoostUtils.applyCustomFont.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import app.account.login.BoostUtils;

public class ButtonPlus extends Button {

    public ButtonPlus(Context context) {
        // Built from code with no attributes, so no custom font is applied here.
        super(context);
    }

    public ButtonPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        BoostUtils.applyCustomFont(this, context, attrs);
    }

    public ButtonPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        BoostUtils.applyCustomFont(this, context, attrs);
    }

}
