package ads.format;

import java.util.Locale;

/**
 * Media Type
 */
public enum MediaType {

    VIDEO,
    IMAGE,
    WEBVIEW,
    MOTION_PICTURE;

    /**
     * Determine that the string is a valid media type..
     * @param string Media type string
     * @return flag to indicate if string is a valid media type.
     */
    public static boolean isValid(String string){

        boolean valid = false;

        try{

            // valueOf never returns null, so a match means valid; null or unknown strings throw
            // and stay false.
            if (MediaType.valueOf(string.toUpperCase(Locale.ROOT)) != null) {

                valid = true;
            }

        } catch( Exception exception){

            // Ignore exception.
        }


        return valid;
    }
}
