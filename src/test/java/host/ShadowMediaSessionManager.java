package host;

import android.content.pm.ParceledListSlice;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionControllerCallback;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.ParcelableListBinder;
import android.os.Bundle;
import android.os.Process;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in: Android's media session service, the system part that joins a MediaController to
 * the MediaSession its token names. Robolectric's session service answers nothing and its
 * MediaController and TransportControls keep the calls to themselves, so a controller's play, skip,
 * seek and queue commands never reached the session. Here each session gets a record in this
 * process: a controller's transport controls and commands go to the session's callback; the
 * session's flags, metadata, state and queue are kept for the controllers to read and reach their
 * callbacks. Android's own MediaController and TransportControls run against it (the empty
 * shadows below give them back their own code).
 */
@Implements(MediaSessionManager.class)
public class ShadowMediaSessionManager extends org.robolectric.shadows.ShadowMediaSessionManager {

    @Implementation
    protected ISession createSession(MediaSession.CallbackStub callback, String tag, Bundle sessionInfo) {
        return new SessionRecord(callback).session;
    }

    /** Android's MediaController, calling the session through its token. */
    @Implements(MediaController.class)
    public static class RealMediaController {
    }

    /** Android's TransportControls, calling the session through its controller. */
    @Implements(MediaController.TransportControls.class)
    public static class RealTransportControls {
    }

    /** What the session service keeps of one session, and its two sides. */
    static final class SessionRecord {
        final ISessionCallback sessionCallback;
        final List<ISessionControllerCallback> controllerCallbacks = new CopyOnWriteArrayList<>();
        final Map<String, Object> values = new HashMap<>();
        final ISession session;
        final ISessionController controller;

        SessionRecord(ISessionCallback sessionCallback) {
            this.sessionCallback = sessionCallback;
            controller = (ISessionController) Proxy.newProxyInstance(ISessionController.class.getClassLoader(),
                    new Class<?>[] {ISessionController.class}, (proxy, method, args) -> fromController(method, args));
            session = (ISession) Proxy.newProxyInstance(ISession.class.getClassLoader(),
                    new Class<?>[] {ISession.class}, (proxy, method, args) -> fromSession(method, args));
        }

        /** The session sets its state; the controllers hear of each change. */
        private Object fromSession(Method method, Object[] args) throws Exception {
            switch (method.getName()) {
                case "getController":
                    return controller;
                case "getBinderForSetQueue":
                    return new ParcelableListBinder<>(MediaSession.QueueItem.class, queue -> {
                        values.put("getQueue", new ParceledListSlice<>(queue));
                        tellControllers("onQueueChanged", values.get("getQueue"));
                    });
                case "destroySession":
                    tellControllers("onSessionDestroyed");
                    return null;
                case "sendEvent":
                    tellControllers("onEvent", args);
                    return null;
                default:
                    if (method.getName().startsWith("set") && args != null) {
                        String name = method.getName().substring(3);
                        values.put("get" + name, args[0]);
                        tellControllers("on" + name + "Changed", args[0]);
                    }
                    return null;
            }
        }

        /**
         * A controller asks for the session's state, registers for its changes, or sends it a
         * transport control or command (to the session's callback, with this process as caller).
         */
        private Object fromController(Method method, Object[] args) throws Exception {
            String name = method.getName();
            if (name.equals("registerCallback")) {
                controllerCallbacks.add((ISessionControllerCallback) args[1]);
                return null;
            }
            if (name.equals("unregisterCallback")) {
                controllerCallbacks.remove(args[0]);
                return null;
            }
            if (name.equals("getFlags")) {
                Object flags = values.get("getFlags");
                return flags == null ? 0L : (long) (int) flags;
            }
            if (values.containsKey(name)) {
                return values.get(name);
            }
            String sessionName = name.equals("sendCommand") ? "onCommand"
                    : name.equals("sendCustomAction") ? "onCustomAction"
                    : name.equals("skipToQueueItem") ? "onSkipToTrack"
                    : "on" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            int count = args == null ? 0 : args.length;
            for (Method target : ISessionCallback.class.getMethods()) {
                if (target.getName().equals(sessionName) && target.getParameterCount() == count + 2) {
                    Object[] callerArgs = new Object[count + 2];
                    callerArgs[0] = args[0];
                    callerArgs[1] = Process.myPid();
                    callerArgs[2] = Process.myUid();
                    System.arraycopy(args, 1, callerArgs, 3, count - 1);
                    target.invoke(sessionCallback, callerArgs);
                    return null;
                }
            }
            Class<?> type = method.getReturnType();
            if (type == boolean.class) {
                return false;
            }
            if (type == int.class) {
                return 0;
            }
            return type == long.class ? (Object) 0L : null;
        }

        private void tellControllers(String name, Object... args) {
            for (Method target : ISessionControllerCallback.class.getMethods()) {
                if (target.getName().equals(name) && target.getParameterCount() == args.length) {
                    for (ISessionControllerCallback callback : controllerCallbacks) {
                        try {
                            target.invoke(callback, args);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        }
    }
}
