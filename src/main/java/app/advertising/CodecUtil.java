/*
 * Holds codec state in mutable static fields shared across the process, plus two helpers.
 * resolutionTier buckets an int into a tier string. maxProfileLevel scans the device's decoders
 * for the highest level they list for one profile of a MIME type, calling updateMaxProfileLevel
 * once per codec and threading the running maximum through it.
 */
package app.advertising;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class CodecUtil
{
    /** Whether the screen tables found the device's codecs usable. */
    public enum Status {
        unknown,
        supported
    }

    public static boolean supported = false;
    public static boolean enabled= false;
    public static String codecName;

    /* 
     * 0 - 0~256
     * 1 - 256~512
     * 2 - 512~1024 
     * 3 - 1024~2048 
     * 4 - 2048~4096 
     * 5 - 4096~8192 
     * 6 - 8192~16384 
     * 7 - 16384~32768 
     * 8 - 32768~65536 
     * 9 - >= 65536 
     * 
     **/
    public static String resolutionTier(int resolution) 
    {
        // Thresholds are checked from the highest down, so the first match wins. For example, 3000
        // fails 65536 through 4096 and matches 2048, giving "4"; any value below 256, negatives
        // included, keeps "0".
        String tier = "0";
        if (resolution >= 65536) 
        {
            tier = "9";
        }
        else if (resolution >= 32768) 
        {
            tier = "8";
        }
        else if (resolution >= 16384) 
        {
            tier = "7";
        }
        else if (resolution >= 8192) 
        {
            tier = "6";
        }
        else if (resolution >= 4096) 
        {
            tier = "5";
        }
        else if (resolution >= 2048) 
        {
            tier = "4";
        }
        else if (resolution >= 1024) 
        {
            tier = "3";
        }
        else if (resolution >= 512) 
        {
            tier = "2";
        }
        else if (resolution >= 256) 
        {
            tier = "1";
        }
        return tier;
    }
    
    public static float scale = 1.0f;
    public static int minSize = 320;
    public static int unknownValue = -1;

    public static int defaultWidth = 720;
    public static int defaultHeight = 1280;
    

    /**
     * Returns 0 when no decoder lists the profile for mimeType. API 21 and later enumerate
     * REGULAR_CODECS, older releases walk the indexed codec list, and both branches apply the same
     * comparison.
     */
    public static int maxProfileLevel(String mimeType, int profile) 
    {
        int maxLevel = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
        {
            MediaCodecInfo[] codecInfos = (new MediaCodecList(MediaCodecList.REGULAR_CODECS)).getCodecInfos();
            for (MediaCodecInfo codecInfo : codecInfos) 
            {
                // maxLevel is passed in as the starting value, so the helper never returns
                // anything lower than it.
                int codecLevel = updateMaxProfileLevel(profile, mimeType, maxLevel, codecInfo);
                if (codecLevel > maxLevel) 
                {
                    maxLevel = codecLevel;
                }
            }
        } 
        else 
        {
            int codecCount = MediaCodecList.getCodecCount();
            for (int n = 0; n < codecCount; n++) 
            {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(n);
                int codecLevel = updateMaxProfileLevel(profile, mimeType, maxLevel, codecInfo);
                if (codecLevel > maxLevel) 
                {
                    maxLevel = codecLevel;
                }
            }
        }
        return maxLevel;
    }

    @RequiresApi(api = 16)
    public static int updateMaxProfileLevel(int profile, String mimeType, int currentLevel, MediaCodecInfo codecInfo)
    {
        // Encoders are skipped, so only decoding support counts.
        if (codecInfo.isEncoder())
        {
            return currentLevel;
        }

        try 
        {
            // getCapabilitiesForType throws IllegalArgumentException for a type the codec does not
            // handle; the catch then returns currentLevel unchanged.
            MediaCodecInfo.CodecCapabilities capabilities= codecInfo.getCapabilitiesForType(mimeType);
            for (MediaCodecInfo.CodecProfileLevel profileLevel : capabilities.profileLevels)
            {
                if (profileLevel.profile == profile)
                {
                    // Levels are compared as plain ints, keeping the largest among entries whose
                    // profile matches exactly.
                    if (profileLevel.level > currentLevel)
                    {
                        currentLevel = profileLevel.level;
                    }
                }
            }
        } 
        catch (Exception e) 
        {
        }
        return currentLevel;
    }

}
