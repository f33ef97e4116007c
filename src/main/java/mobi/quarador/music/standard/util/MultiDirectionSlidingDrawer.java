package mobi.quarador.music.standard.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import quarador.android.a541.R;

/**
 * The playlist drawer of the main screen: a handle (child @id/handle) that opens and closes the
 * content (child @id/content). The content is shown only while the drawer is open; the top offset
 * keeps it below the header. Listeners hear each change.
 */
public class MultiDirectionSlidingDrawer extends FrameLayout {
    public interface OnDrawerOpenListener {
        void onDrawerOpened();
    }

    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    public boolean opened;
    public int topOffset;
    public View handle;
    public View content;
    public OnDrawerOpenListener openListener;
    public OnDrawerCloseListener closeListener;

    public MultiDirectionSlidingDrawer(Context context) {
        super(context);
    }

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        handle = findViewById(R.id.handle);
        content = findViewById(R.id.content);
        if (handle != null) {
            handle.setOnClickListener(v -> toggle());
        }
        if (content != null) {
            content.setVisibility(opened ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        this.openListener = listener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        this.closeListener = listener;
    }

    /** The distance, in pixels, the open content keeps from the drawer's top. */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        if (content != null) {
            content.setPadding(content.getPaddingLeft(), topOffset, content.getPaddingRight(), content.getPaddingBottom());
        }
    }

    public void toggle() {
        opened = !opened;
        if (content != null) {
            content.setVisibility(opened ? View.VISIBLE : View.GONE);
        }
        if (opened && openListener != null) {
            openListener.onDrawerOpened();
        } else if (!opened && closeListener != null) {
            closeListener.onDrawerClosed();
        }
    }
}
