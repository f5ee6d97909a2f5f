package com.fenvolia.taskerm.nfc;

import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A tag as read: its id and the first record of its NDEF message, if it has one.
 */
public final class NFCTagTasker {
    private final byte[] id;
    private final NdefRecord record;

    public NFCTagTasker(byte[] id, NdefMessage message) {
        this.id = id;
        this.record = message == null || message.getRecords().length == 0 ? null : message.getRecords()[0];
    }

    /** The id in hex, as "04A2B3"; null when the tag gave none. */
    public String getIdString() {
        if (id == null)
            return null;
        StringBuilder hex = new StringBuilder();
        for (byte b : id)
            hex.append(String.format("%02X", b));
        return hex.toString();
    }

    /** The record's text (a text record without its language, a URI in full, else its bytes as UTF-8); null without one. */
    public String getPayload() {
        if (record == null)
            return null;
        byte[] payload = record.getPayload();
        if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
            int languageLength = payload[0] & 0x3f;
            return new String(payload, 1 + languageLength, payload.length - 1 - languageLength,
                    (payload[0] & 0x80) == 0 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16);
        }
        Uri uri = record.toUri();
        return uri != null ? uri.toString() : new String(payload, StandardCharsets.UTF_8);
    }
}
