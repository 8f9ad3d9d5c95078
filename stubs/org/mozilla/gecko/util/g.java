/* Stand-in for the Gecko engine's name-and-age file filter (org.mozilla.gecko.util.g): accepts files whose name
   matches (any name when null) and that were last modified longer ago than the given age in milliseconds. */
package org.mozilla.gecko.util;

import java.io.File;
import java.io.FilenameFilter;

public class g implements FilenameFilter {
    private final String name;
    private final double maxAgeMillis;

    public g(String name, double maxAgeMillis) {
        this.name = name;
        this.maxAgeMillis = maxAgeMillis;
    }

    @Override
    public boolean accept(File dir, String filename) {
        if (name != null && !name.equals(filename)) {
            return false;
        }
        final File file = new File(dir, filename);
        return System.currentTimeMillis() - file.lastModified() > maxAgeMillis;
    }
}
