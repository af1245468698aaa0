/*
 * Treats a null collection the same as an empty one.
 */
package us.zoom.androidlib.util;

import java.util.Collection;

/** Null-safe collection helpers. */
public class CollectionsUtil {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
