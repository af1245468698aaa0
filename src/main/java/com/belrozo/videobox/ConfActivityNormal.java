package com.belrozo.videobox;

/** The conference screen as the app opens it once it has joined a meeting. */
public class ConfActivityNormal extends ConfActivity {
}
