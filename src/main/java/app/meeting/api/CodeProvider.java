package app.meeting.api;

/**
 * CodeProvider. Any object that wishes to return a code can be a CodeProvider.
 */
public class CodeProvider {

    /**
     * Returns a code. 获得返回值
     */
    public int getCode() {
        throw null;
    }
}
