/*
 * Converts a caught Throwable into event bundles sent through EventBus. An SDK_ERROR event carries
 * the throwable's text, the reporting call site and a trimmed stack, and an Error additionally
 * triggers an SDK_SHUT_DOWN event. Everything runs inside a catch-all, so reporting never throws
 * back into its caller.
 */
package app.advertising;

import android.os.Bundle;

import display.layout.ServerUrls;
import ad.manager.EventBus;

import java.util.ArrayList;

public class ErrorReporter
{
    
    public static void report(EventBus eventManager, Throwable error) 
    {
        try 
        {
            if (ServerUrls.developMode)
            {
                DebugLog.logException(error);
            }

            boolean isError= (error instanceof Error);

            // Error 내용이 SDK Package 에 속하는가를 판단 하는 부분
            String packageToSearch="com.in2wow";
            // The prefix becomes the first two segments of this class's canonical name; for
            // example, app.advertising.ErrorReporter gives app.advertising.
            String className= ErrorReporter.class.getCanonicalName();
            if (className != null) 
            {
                String parts[] = className.split("\\.");
                if (parts != null && parts.length > 1) 
                {
                    packageToSearch = parts[0] + "." + parts[1];
                }
            }

            StackTraceElement[] stackTrace= Thread.currentThread().getStackTrace();

            // Index 3 of the current thread's stack is taken as the frame where report was called
            // from, recorded as class:method:line followed by a semicolon.
            int index= 3;
            if (stackTrace.length < 3)
            {
                index = stackTrace.length - 1;
            }

            StackTraceElement currentStack= stackTrace[index];

            StringBuilder currentError= new StringBuilder();
            currentError.append(currentStack.getClassName() + ":" + currentStack.getMethodName() + ":" + currentStack.getLineNumber());
            currentError.append(";");

            StackTraceElement[] stack= error.getStackTrace();
            ArrayList<String> stackList=new ArrayList<String> ();

            // Frames are copied up to and including the first one inside the prefix package; if
            // none match, the whole trace is kept.
            for (StackTraceElement stackTraceElement : stack) 
            {
                String str = stackTraceElement.toString();
                stackList.add(str);
                if (str.startsWith(packageToSearch))
                {
                    break;
                }
            }

            // With a null eventManager nothing is sent, and only the develop-mode log above can
            // happen.
            if (eventManager != null)
            {
                Bundle bundle = new Bundle();
                bundle.putInt("type", EventBus.Event.SDK_ERROR.ordinal());
                bundle.putString("error_reason", error.toString());
                bundle.putString("error_message", currentError.toString());
                bundle.putStringArrayList("error_stack", stackList);
                eventManager.onEvent(bundle);

                if (isError)
                {
                    bundle = new Bundle();
                    bundle.putInt("type", EventBus.Event.SDK_SHUT_DOWN.ordinal());
                    eventManager.onEvent(bundle);
                }
            }

        }
        catch (Throwable errorInner) 
        {
            DebugLog.logException(errorInner);
        }

    }

}
