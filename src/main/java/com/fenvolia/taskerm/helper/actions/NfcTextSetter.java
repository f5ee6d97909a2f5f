/*
 * Background job that reads an NFC tag and pulls one string from it with the given selector. It
 * then posts a TextSetter to the UI thread to put that string in one argument field.
 * EventEditHelper.setNfcText builds it and runs it through runInBackground.
 */
package com.fenvolia.taskerm.helper.actions;

import android.content.Context;
import android.widget.EditText;

import com.fenvolia.taskerm.nfc.ActivityNFCTag;
import com.fenvolia.taskerm.nfc.NFCTagResult;
import com.fenvolia.taskerm.nfc.NFCTagTasker;
import com.fenvolia.taskerm.rx.RxRunner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NfcTextSetter extends Lambda implements Function0 {
    final EditText[] $argEditTextViews;
    final Function1 $getText;
    final int $index;
    final EventEditHelper helper;

    /**
     * blockingGet waits for the tag read, so this must stay off the UI thread. If no tag comes
     * back, or the selector returns null, the field is left untouched.
     */
    public final void fetchAndSetText() {
        NFCTagTasker tag = ((NFCTagResult) ActivityNFCTag.Companion.readTag((Context) this.helper.getActivity()).blockingGet()).getTag();
        if (tag != null) {
            String str = (String) this.$getText.invoke(tag);
            if (str != null) {
                RxRunner.runOnUi(new TextSetter(str, this));
            }
        }
    }

    /**
     * index is not checked here; an index outside editTextArr only fails later, when TextSetter
     * writes on the UI thread.
     */
    NfcTextSetter(EventEditHelper helper, Function1 getText, EditText[] editTextArr, int index) {
        super(0);
        this.helper = helper;
        this.$getText = getText;
        this.$argEditTextViews = editTextArr;
        this.$index = index;
    }

    /**
     * Returns Unit because Function0 must produce a value.
     */
    @Override
    public Object invoke() {
        fetchAndSetText();
        return Unit.INSTANCE;
    }
}
