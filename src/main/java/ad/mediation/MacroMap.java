/*
 * Holds the key/value macros offered to ad scripts and URLs, filled once in the constructor from
 * device, locale, SDK and app context. Lookups through resolve and containsMacro check three
 * sources in order: time-based built-ins computed on each call, IDs from the AdIdDispatcher, then
 * the static values stored in the map itself. put and remove are routed through synchronized
 * helpers that store null values as empty strings.
 */
package ad.mediation;

import android.content.Context;

import app.advertising.CodecUtil;
import app.advertising.DebugLog;
import app.advertising.DeviceInfo;
import app.advertising.StringUtils;
import app.advertising.TimeSource;
import display.layout.AdIdDispatcher;
import display.layout.BuildEnv;
import display.layout.SdkContext;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Set;

/**
 * A raw HashMap whose values are strings; plain get is not overridden, so it sees only static
 * values and none of the built-ins or dispatched IDs.
 */
public class MacroMap extends HashMap
{
    /**
     * Names that resolve never looks up in the map: their values are computed fresh in
     * computeBuiltin, so a static entry with the same name is shadowed.
     */
    public static final Set<String> BUILTIN_KEYS = new HashSet<String>(Arrays.asList(
        "CACHEBUSTER",
        "CACHEBUSTING",
        "NOW",
        "TIMESTAMP",
        "ELAPSED_TIME",
        "UNIX_TIME"));
    
    /**
     * Supplies the adjusted, elapsed and current times read by computeBuiltin.
     */
    public TimeSource clock;
    public AdIdDispatcher idDispatcher = null;
    
    public MacroMap(SdkContext context)
    {
        clock = context.timeSource;
        
        // SDK
        Context androidContext = context.context;
        this.idDispatcher = context.idDispatcher;
        putMacro("CRYSTAL_ID", DeviceInfo.getSdkId(androidContext));
        putMacro("DEVICE_ID", context.deviceId);
        putMacro("SDK_VERSION", String.valueOf(BuildEnv.versionCode));
        putMacro("TEST_MODE", context.isTestMode() ? "Y" : "N");
        
        // app package
        putMacro("APP_VERSION", DeviceInfo.getAppVersion(androidContext));
        
        // device
        putMacro("OS_TYPE", "0");
        putMacro("OS_VERSION", DeviceInfo.getOsVersion());
        // Model and manufacturer are trimmed and lower-cased; the _ENC variants below URL-encode
        // the same normalized text.
        putMacro("DEVICE_MODEL", DeviceInfo.getDeviceModel().trim().toLowerCase());
        putMacro("MANUFACTURER", DeviceInfo.getManufacturer().trim().toLowerCase());

        // encoded macros
        try
        {
            // Encoding failures are only logged, which leaves the encoded macro absent, so resolve
            // returns an empty string for it.
            putMacro("DEVICE_MODEL_ENC", URLEncoder.encode(DeviceInfo.getDeviceModel().trim().toLowerCase(),"UTF-8"));
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
        try
        {
            putMacro("MANUFACTURER_ENC", URLEncoder.encode(DeviceInfo.getManufacturer().trim().toLowerCase(),"UTF-8"));
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
        
        putMacro("SCREEN_WIDTH", String.valueOf(CodecUtil.defaultWidth));
        putMacro("SCREEN_HEIGHT", String.valueOf(CodecUtil.defaultHeight));
        
        //DNT
        String dntstr = "0";
        // DNT and DNT_ON always carry the same value: 1 when do-not-track is on, 0 otherwise.
        if (context.isDoNotTrack()) dntstr = "1";
        putMacro("DNT", dntstr);
        putMacro("DNT_ON", dntstr);
        
        //device type
        putMacro("DEVICE_TYPE", String.valueOf(CodecUtil.supported ? 2 : 1));
        
        // mobile code
        putMacro("MOBILE_CODE", DeviceInfo.getMobileCode(androidContext));
        
        // language & country
        putMacro("LANGUAGE2", Locale.getDefault().getLanguage().trim().toLowerCase());
        try
        {
            // getISO3Language throws MissingResourceException when the locale has no three-letter
            // code; the macro is then set to an empty string, and COUNTRY3 below follows the same
            // rule.
            putMacro("LANGUAGE3", Locale.getDefault().getISO3Language().trim().toLowerCase());
        }
        catch (MissingResourceException ex)
        {
            putMacro("LANGUAGE3", "");
        }
        
        putMacro("COUNTRY2", Locale.getDefault().getCountry().trim().toLowerCase());
        try
        {
            putMacro("COUNTRY3", Locale.getDefault().getISO3Country().trim().toLowerCase());
        }
        catch (MissingResourceException ex)
        {
            putMacro("COUNTRY3", "");
        }
        
        // connection type
        putMacro("CONNECTION_TYPE", "0");
        
        // geo-targeting
        if (context.getGeoGroupId() != null)
        {
            // GEO_GROUP_ID and GEO_ID are set only when a geo group id exists; otherwise both
            // resolve to empty strings.
            putMacro("GEO_GROUP_ID", context.getGeoGroupId());
            putMacro("GEO_ID", String.valueOf(context.getGeoId()));
        }
        
        //support native VAST
        putMacro("SUPPORT_NATIVE_VAST", "Y");
        putMacro("UNIT_SUPPORT_LEVEL", "1");
        
        //support splash VAST
        putMacro("SUPPORT_SPLASH_VAST", "Y");
        putMacro("SUPPORT_SPLASH2_VAST", "Y");
        
        //support decision time
        putMacro("SUPPORT_DECISION_TIME", "Y");
        
        // video codec
        putMacro("VIDEO_COMPATIBILITY", CodecUtil.codecName);
        
        // user group
        putMacro("UG", context.userGroup);
        
        // VPAID script version
        putMacro("VPAID_SCRIPT_VERSION", DeviceInfo.getVpaidScriptVersion());
    }
    
    public void setUserAgent(String ua)
    {
        try
        {
            // UA is stored first, so if encoding throws, UA holds the new value while UA_ENC keeps
            // whatever it had before; a null ua is stored as an empty string.
            putMacro("UA", ua);
            putMacro("UA_ENC", URLEncoder.encode(ua, "utf-8"));
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }
    
    /**
     * Follows the same order as resolve, so a key reported as present resolves through the same
     * source.
     */
    public synchronized boolean containsMacro(String key)
    {
        // built-in
        if (BUILTIN_KEYS.contains(key)) return true;
        
        // dispatched IDs has higher priority than static values
        if (idDispatcher.containsMacro(key)) return true;
        
        // static values
        return containsKey(key);
    }
    
    /**
     * Unknown keys resolve to an empty string, the same value as a stored empty or null macro, so
     * only containsMacro can tell them apart.
     */
    public synchronized String resolve(String key)
    {
        // built-in
        if (BUILTIN_KEYS.contains(key))
        {
            return computeBuiltin(key);
        }
        
        // dispatched IDs has higher priority than static values
        if (idDispatcher.containsMacro(key))
        {
            return idDispatcher.getValue(key);
        }
        
        // static values
        if (containsKey(key))
        {
            return (String)super.get(key);
        }
        return "";
    }
    
    /**
     * Each call reads the clock again, so two time macros resolved one after another can differ;
     * names outside BUILTIN_KEYS give an empty string.
     */
    public final String computeBuiltin(String key)
    {
        // cache-busting strings
        if (key.equals("CACHEBUSTER"))
        {
            return String.valueOf(clock.getAdjustedTime());
        }
        
        // NOW strings - same as CACHEBUSTER
        if (key.equals("NOW"))
        {
            return String.valueOf(clock.getAdjustedTime());
        }
        
        // timestamp
        if (key.equals("TIMESTAMP"))
        {
            // A new formatter is built on each call; it uses the default locale and time zone and
            // ends with a numeric zone offset.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            return sdf.format(new Date(clock.getAdjustedTime()));
        }
        
        // elapsed time
        if (key.equals("ELAPSED_TIME"))
        {
            return String.valueOf(clock.getElapsedRealtime());
        }
        
        // get unix time stamp
        if (key.equals("UNIX_TIME"))
        {
            return String.valueOf(clock.getCurrentTime());
        }
        
        // cache-busting
        if (key.equals("CACHEBUSTING"))
        {
            // CACHEBUSTING gives a fresh random 8-character string instead of a time value.
            return StringUtils.randomString(8);
        }
        
        return "";
    }
    
    @Override
    public Object put(Object key, Object value)
    {
        // Both arguments are cast to String, so a non-string key or value throws
        // ClassCastException.
        return this.putMacro((String)key, (String)value);
    }
    
    @Override
    public Object remove(Object key)
    {
        return this.removeMacro(key);
    }
    
    public synchronized String putMacro(String key, String value)
    {
        // Null values are stored as empty strings, so resolve never returns null for a static key.
        if (value == null) value = "";
        return (String)super.put(key, value);
    }
    
    public synchronized String removeMacro(Object key)
    {
        return (String)super.remove(key);
    }
}
