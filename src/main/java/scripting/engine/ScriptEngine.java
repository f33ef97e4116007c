/*
 * The SDK's JS engine, written over Mozilla Rhino (org.mozilla:rhino). It runs one
 * provider script: the script's top level is evaluated once, its functions are called with one
 * JSON object argument, and it calls back into Java through the global
 * invokeFunction(command, params) -> object, served by the host. The script's own saved state is
 * the global object "scriptMap" (restored from and flushed into the JSON map given at creation);
 * "Globals" holds values shared by all engines of the process.
 */
package scripting.engine;

import org.json.JSONObject;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScriptEngine {

    /** Values shared by every engine of the process. */
    public static class Globals {
        public static final Map<String, Object> values = new HashMap<String, Object>();

        public static synchronized Map<String, Object> asMap() {
            return new HashMap<String, Object>(values);
        }

        public static synchronized void put(String key, Object value) {
            values.put(key, value);
        }
    }

    public static final List<ScriptEngine> engines = new ArrayList<ScriptEngine>();

    public ScriptHost host = null;
    public final JSONObject scriptMap;
    public final ScriptableObject scope;

    public ScriptEngine(String path, JSONObject scriptMap) throws Exception {
        this.scriptMap = scriptMap != null ? scriptMap : new JSONObject();
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
            ScriptableObject.putProperty(scope, "invokeFunction", new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    String command = args.length > 0 ? Context.toString(args[0]) : "";
                    JSONObject params = new JSONObject();
                    try {
                        if (args.length > 1 && args[1] instanceof Scriptable) {
                            params = new JSONObject((String) NativeJSON.stringify(cx, scope, args[1], null, null));
                        }
                    } catch (Exception ignored) {
                    }
                    JSONObject result = host != null ? host.invokeFunction(command, params) : null;
                    return result == null ? null : NativeJSON.parse(cx, scope, result.toString(), new org.mozilla.javascript.Callable() {
                        @Override
                        public Object call(Context c, Scriptable s, Scriptable t, Object[] a) {
                            return a[1];
                        }
                    });
                }
            });
            Object saved = NativeJSON.parse(cx, scope, this.scriptMap.toString(), new org.mozilla.javascript.Callable() {
                @Override
                public Object call(Context c, Scriptable s, Scriptable t, Object[] a) {
                    return a[1];
                }
            });
            ScriptableObject.putProperty(scope, "scriptMap", saved);
            Reader reader = new InputStreamReader(new FileInputStream(new File(path)), "UTF-8");
            try {
                cx.evaluateReader(scope, reader, path, 1, null);
            } finally {
                reader.close();
            }
        } finally {
            Context.exit();
        }
        synchronized (engines) {
            engines.add(this);
        }
    }

    public static Context enter() {
        Context cx = Context.enter();
        // interpreted mode: no class generation, as on Android
        cx.setOptimizationLevel(-1);
        return cx;
    }

    /**
     * Calls the script's global function name with param (as a JS object); returns its result as
     * a JSON text, or null when the function is missing or returns nothing.
     */
    public synchronized String callFunction(String name, JSONObject param) {
        Context cx = enter();
        try {
            Object f = ScriptableObject.getProperty(scope, name);
            if (!(f instanceof Function)) {
                return null;
            }
            Object arg = NativeJSON.parse(cx, scope, (param != null ? param : new JSONObject()).toString(),
                    new org.mozilla.javascript.Callable() {
                        @Override
                        public Object call(Context c, Scriptable s, Scriptable t, Object[] a) {
                            return a[1];
                        }
                    });
            Object result = ((Function) f).call(cx, scope, scope, new Object[]{arg});
            if (result == null || result instanceof org.mozilla.javascript.Undefined) {
                return null;
            }
            Object json = NativeJSON.stringify(cx, scope, result, null, null);
            return json instanceof String ? (String) json : null;
        } finally {
            Context.exit();
        }
    }

    /** Writes the script's scriptMap object back into the JSON map given at creation. */
    public synchronized void flush() {
        Context cx = enter();
        try {
            Object saved = ScriptableObject.getProperty(scope, "scriptMap");
            if (!(saved instanceof Scriptable)) {
                return;
            }
            Object text = NativeJSON.stringify(cx, scope, saved, null, null);
            if (!(text instanceof String)) {
                return;
            }
            JSONObject now = new JSONObject((String) text);
            Iterator<String> oldKeys = scriptMap.keys();
            List<String> gone = new ArrayList<String>();
            while (oldKeys.hasNext()) {
                String key = oldKeys.next();
                if (!now.has(key)) {
                    gone.add(key);
                }
            }
            for (String key : gone) {
                scriptMap.remove(key);
            }
            Iterator<String> keys = now.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                scriptMap.put(key, now.get(key));
            }
        } catch (Exception ignored) {
        } finally {
            Context.exit();
        }
    }

    public static void flushAll() {
        List<ScriptEngine> copy;
        synchronized (engines) {
            copy = new ArrayList<ScriptEngine>(engines);
        }
        for (ScriptEngine engine : copy) {
            engine.flush();
        }
    }
}
