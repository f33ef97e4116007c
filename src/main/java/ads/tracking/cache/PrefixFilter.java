package ads.tracking.cache;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 
 * PrefixFilter class accepts the file if its name starts with a certain prefix.
 * 
 */
public final class PrefixFilter implements FilenameFilter {

    public final String prefix;

    public PrefixFilter(String prefix) {

        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String filename) {

        // Case-sensitive: with prefix "t_", a file named "T_1" is rejected.
        return filename.startsWith(prefix);
    }
}
