package com.fenvolia.taskerm.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.fenvolia.taskerm.rx.RxRunner;

/** Reads the clipboard. */
public final class ClipboardHelper {
    private ClipboardHelper() {
    }

    /**
     * The clipboard's first item, or null when it is empty. Read on the main thread, where the
     * clipboard service lives.
     */
    public static ClipboardContent getClipboard(Context context) {
        ClipboardContent[] content = new ClipboardContent[1];
        RxRunner.runOnMain(() -> {
            ClipboardManager manager = context.getSystemService(ClipboardManager.class);
            ClipData clip = manager == null ? null : manager.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0)
                return;
            CharSequence text = clip.getItemAt(0).coerceToText(context);
            String type = clip.getDescription().getMimeTypeCount() > 0 ? clip.getDescription().getMimeType(0) : null;
            content[0] = new ClipboardContent(text == null ? null : text.toString(), type);
        }).blockingAwait();
        return content[0];
    }
}
