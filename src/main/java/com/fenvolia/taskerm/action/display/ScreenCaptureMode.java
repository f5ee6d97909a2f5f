package com.fenvolia.taskerm.action.display;

/** What the screen capture action does: the items of its arg 0. */
public enum ScreenCaptureMode {
    Start, Stop, Query
}
