package us.zoom.androidlib.util;

/** Marker of every listener kept in a {@link ListenerList}. */
public interface IListener {
}
