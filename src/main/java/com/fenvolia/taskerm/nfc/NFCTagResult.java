package com.fenvolia.taskerm.nfc;

/**
 * What a tag read came to: the tag, or null when the screen closed before one was read.
 */
public final class NFCTagResult {
    private final NFCTagTasker tag;

    public NFCTagResult(NFCTagTasker tag) {
        this.tag = tag;
    }

    public NFCTagTasker getTag() {
        return tag;
    }
}
