/*
 * Receives the SMS Retriever broadcast from Google Play services. A retrieved message becomes up
 * to six single-digit strings, posted on the default EventBus inside a StringListHolder. A timeout
 * is logged and, once the application reports ready, shown as a short toast; other status codes
 * are ignored.
 */
package mobi.quarador.music.standard.util.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import app.session.AppHelper;

import quarador.android.a541.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

import app.model.StringListHolder;

/**
 * This is SMS broadcast receiver for the confirmation code.
 */

public class SmsListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    // Get SMS message contents
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    // Subscribers get the digits in message order; the list is shorter than six,
                    // or empty, when the text has fewer digits.
                    EventBus.getDefault().post(new StringListHolder(getConfirmationCode(message)));
                    break;
                case CommonStatusCodes.TIMEOUT:
                    Logger.FOREST.warn("SmsListener - TIMEOUT");
                    // The toast waits for the ready flag, so a timeout before the app is ready is
                    // only logged.
                    if (SysApplication.instance.ready) {
                        AppHelper.makeCustomToast(context, context.getString(R.string.Oops) + " - TimeOut", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    // do nothing
                    break;
            }
        }
    }

    /**
     * The method is getting confirmation code from message
     *
     * @param message message of code
     * @return the first six digits of the message, one per entry
     */
    private ArrayList<String> getConfirmationCode(String message) {
        // \D matches any non-digit, so letters, spaces and dashes are stripped; "Code: 12-34 56 7"
        // becomes "1234567", and the loop keeps "1" through "6".
        String digits = message.replaceAll("[\\D]", "");
        ArrayList<String> codeDigits = new ArrayList<>();
        for (int i = 0; i < digits.length(); i++) {
            // Digits past the sixth are still walked but dropped by this size check.
            if (codeDigits.size() < 6)
                codeDigits.add(digits.substring(i, i + 1));
        }
        Logger.FOREST.debug("getConfirmationCode - code length: " + codeDigits.size());
        return codeDigits;
    }
}
