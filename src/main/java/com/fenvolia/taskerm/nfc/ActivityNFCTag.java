package com.fenvolia.taskerm.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;

import io.reactivex.Single;
import io.reactivex.subjects.SingleSubject;

import net.ixletro.android.taskerm.R;

/**
 * Asks the user to touch a tag and reads it: while shown, every tag the device finds comes here
 * (NFC foreground dispatch) and the first one is the result.
 */
public class ActivityNFCTag extends Activity {
    public static final Companion Companion = new Companion();

    // The read waiting for a tag
    private static volatile SingleSubject<NFCTagResult> pending;

    public static final class Companion {
        private Companion() {
        }

        /** Shows the screen; the result once a tag is read, or with no tag once the screen closes. */
        public Single<NFCTagResult> readTag(Context context) {
            SingleSubject<NFCTagResult> result = SingleSubject.create();
            pending = result;
            context.startActivity(new Intent(context, ActivityNFCTag.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return result;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.dc_nfc_touch_tag);
        setContentView(text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
        if (adapter != null) {
            Intent self = new Intent(this, ActivityNFCTag.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            adapter.enableForegroundDispatch(this, PendingIntent.getActivity(this, 0, self, PendingIntent.FLAG_MUTABLE), null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
        if (adapter != null)
            adapter.disableForegroundDispatch(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        deliver(new NFCTagTasker(intent.getByteArrayExtra(NfcAdapter.EXTRA_ID),
                messages == null || messages.length == 0 ? null : (NdefMessage) messages[0]));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deliver(null);
    }

    private static void deliver(NFCTagTasker tag) {
        SingleSubject<NFCTagResult> result = pending;
        if (result != null && !result.hasValue())
            result.onSuccess(new NFCTagResult(tag));
    }
}
