/*
 * Applies a do-not-disturb notification policy and reports whether the apply succeeded. The
 * companion turns the user's sender, category, effect and repeat-caller choices into a four-field
 * comma string. It also rebuilds an InputSetNotificationPolicy from that string, which doIt then
 * applies through input.set.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;

import java.util.List;

import kotlin.text.StringsKt;

import net.ixletro.android.taskerm.R;

public final class SetNotificationPolicy extends FunctionBase<InputSetNotificationPolicy, OutputSetNotificationPolicy> {
    public static final Companion Companion = new Companion();

    @Override
    protected Class<InputSetNotificationPolicy> getInputClass() {
        return InputSetNotificationPolicy.class;
    }

    @Override
    public Class<OutputSetNotificationPolicy> getOutputClass() {
        return OutputSetNotificationPolicy.class;
    }

    @Override
    public OutputSetNotificationPolicy doIt(Context context, InputSetNotificationPolicy input) {
        // input.set does the actual apply; its boolean is passed on unchanged as the success
        // output.
        boolean success = input.set(context);
        return new OutputSetNotificationPolicy(success);
    }

    @Override
    protected int getNameResId() {
        return R.string.set_notification_policy;
    }

    public static final class Companion {
        /**
         * Parses one field. For example "8" gives 8, while "a" or a blank field throws a
         * RuntimeException that quotes the text, instead of passing null on.
         */
        private final int getFlags(String str) {
            Integer intOrNull = StringsKt.toIntOrNull(str);
            if (intOrNull == null) {
                throw new RuntimeException("Invalid dnd flags: " + str);
            }
            return intOrNull;
        }

        /**
         * Produces callSenders,smsSenders,categoryFlags,effectFlags. The category bits start from
         * the selected categories. Any sender choice other than None also ORs in the Calls or
         * Messages bit, and repeat callers ORs in its own bit, so a bit that is already set stays
         * set.
         */
        public final String getFlagsString(
                DoNotDisturbSenders selectedCallSenders,
                DoNotDisturbSenders selectedSmsSenders,
                List<? extends DoNotDisturbCategory> selectedCategories,
                List<? extends DoNotDisturbSuppressedEffect> selectedSuppressedEffects,
                boolean selectedRepeatCallers
        ) {
            int flags = SetNotificationPolicyKt.getFlags(selectedCategories);
            if (selectedCallSenders != DoNotDisturbSenders.None) {
                flags = flags | DoNotDisturbCategory.Calls.getId();
            }
            if (selectedSmsSenders != DoNotDisturbSenders.None) {
                flags |= DoNotDisturbCategory.Messages.getId();
            }
            if (selectedRepeatCallers) {
                flags |= DoNotDisturbCategory.RepeatCallers.getId();
            }
            return selectedCallSenders.getId() + "," + selectedSmsSenders.getId() + "," + flags + "," + SetNotificationPolicyKt.getFlags(selectedSuppressedEffects);
        }

        /**
         * Reads the format written by getFlagsString. Field 2 (categories) is the first
         * constructor argument, followed by field 0 (call senders), field 1 (sms senders) and
         * field 3 (suppressed effects).
         */
        public final InputSetNotificationPolicy getInputFromFlags(String flags) {
            if (flags == null) {
                throw new RuntimeException("No flags to get dnd policy from");
            }
            List split = null;
            try {
                split = StringsKt.split(flags, new String[]{","}, false, 0);
            } catch (Throwable bad) {
                throw new RuntimeException("Couldn't get dnd policy from input flags: " + bad);
            }
            // A string with fewer than four fields throws IndexOutOfBoundsException from get,
            // outside the try above; fields after the fourth are ignored.
            return new InputSetNotificationPolicy(getFlags((String) split.get(2)), getFlags((String) split.get(0)), getFlags((String) split.get(1)), getFlags((String) split.get(3)));
        }

        private Companion() {
        }
    }
}
