/*
 * Holds a static list of messages that showPendingToasts later shows together in one long toast.
 */
package app.account.login;

import android.content.Context;
import android.widget.Toast;


import java.util.ArrayList;
import java.util.List;


public final class ToastQueue {
  public static final List<String> messages = new ArrayList();
  public static final ToastQueue NONE = null;

  // shows all queued messages joined by ", " in one toast, then empties the queue
  public static final void showPendingToasts(Context context) {
    // An empty queue shows nothing. For example, ["A", "B", "C"] becomes "A, B, C", and a single
    // message gets no separator.
    if (!ToastQueue.messages.isEmpty()) {
      StringBuilder builder = new StringBuilder();
      builder.append((CharSequence) "");
      int count = 0;
      for (String message : ToastQueue.messages) {
        if (++count > 1) {
          builder.append((CharSequence) ", ");
        }
        builder.append(message);
      }
      builder.append((CharSequence) "");
      String event = builder.toString();
      Toast.makeText(context, event, Toast.LENGTH_LONG).show();
      // Clearing after the toast is shown means each queued message appears once.
      ToastQueue.messages.clear();
    }
  }
}
