package com.fenvolia.taskerm.helper;

/**
 * A media key to send: its key code (KeyEvent.KEYCODE_MEDIA_*) and the app to send it to (null or
 * empty: the preferred media app).
 */
public final class MediaKeyArgs {
    private final String packageName;
    private final int keyCode;

    public MediaKeyArgs(String packageName, int keyCode) {
        this.packageName = packageName;
        this.keyCode = keyCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getKeyCode() {
        return keyCode;
    }
}
