package com.fenvolia.taskerm.helper.actions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Main-thread step that writes the read text into the chosen field.
 */
final class TextSetter extends Lambda implements Function0 {
    final String $textToSet;
    final NfcTextSetter this$0;

    public final void applyText() {
        // Views may only be touched on the main thread, which is why this is posted through
        // runOnUi.
        this$0.$argEditTextViews[this$0.$index].setText((CharSequence) $textToSet);
    }

    TextSetter(String str, NfcTextSetter setter) {
        super(0);
        this.$textToSet = str;
        this.this$0 = setter;
    }

    @Override
    public Object invoke() {
        applyText();
        return Unit.INSTANCE;
    }
}
