package us.zoom.internal;

/**
 * Stand-in for the native real-time conference layer: it keeps, per stream, whether the raw data
 * of video, audio and share is kept on the heap.
 */
public class RTCConference {
    private static final RTCConference instance = new RTCConference();
    private boolean videoOnHeap;
    private boolean shareOnHeap;
    private boolean audioOnHeap;

    public static RTCConference getInstance() {
        return instance;
    }

    public void setVideoOnHeap(boolean videoOnHeap) {
        this.videoOnHeap = videoOnHeap;
    }

    public void setShareOnHeap(boolean shareOnHeap) {
        this.shareOnHeap = shareOnHeap;
    }

    public void setAudioOnHeap(boolean audioOnHeap) {
        this.audioOnHeap = audioOnHeap;
    }
}
