/*
 * One callback that an owner calls when it is torn down.
 */
package us.zoom.androidlib.util;

/** An object that frees what it holds when its owner goes away. */
public interface Destroyable {
    void onDestroy();
}
