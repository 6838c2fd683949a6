// Stand-in for the Facebook SDK (not served): a plain stand-in, called members only.
package com.facebook.internal;

import java.io.Closeable;
import java.io.IOException;

public final class Utility {
    /** The stand-in restricts no data processing. */
    public static boolean isDataProcessingRestricted() {
        return false;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (IOException ignored) {
        }
    }
}
