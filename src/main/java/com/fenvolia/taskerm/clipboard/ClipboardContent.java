package com.fenvolia.taskerm.clipboard;

/** The clipboard's first item: its text and MIME type. */
public final class ClipboardContent {
    private final String text;
    private final String type;

    public ClipboardContent(String text, String type) {
        this.text = text;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }
}
