package com.belrozo.videobox.ptapp.mm;

/** Stand-in for the chat engine's file content manager: only its management option. */
public class MMFileContentMgr {
    private final int fileContentMgmtOption;

    public MMFileContentMgr(int fileContentMgmtOption) {
        this.fileContentMgmtOption = fileContentMgmtOption;
    }

    public int getFileContentMgmtOption() {
        return fileContentMgmtOption;
    }
}
