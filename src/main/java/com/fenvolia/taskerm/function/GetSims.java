/*
 * Lists the display names of the active SIM subscriptions. doIt reads them from
 * SubscriptionManager and copies each name into a string array for the output. getPermissions asks
 * for READ_PHONE_STATE, which that read needs.
 */
package com.fenvolia.taskerm.function;

import android.Manifest;
import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.util.ArrayList;
import java.util.List;

import net.ixletro.android.taskerm.R;

public final class GetSims extends FunctionBase<InputGetSims, OutputGetSims> {

    @Override
    protected Class<InputGetSims> getInputClass() {
        return InputGetSims.class;
    }

    @Override
    public Class<OutputGetSims> getOutputClass() {
        return OutputGetSims.class;
    }

    @Override
    public OutputGetSims doIt(Context context, InputGetSims input) {
        List<SubscriptionInfo> subscriptions = context.getSystemService(SubscriptionManager.class).getActiveSubscriptionInfoList();
        List<String> names = new ArrayList<>();
        // The list may be null, and the output is then an empty array rather than a failure; a
        // null display name becomes the text "null" through String.valueOf.
        if (subscriptions != null)
            for (SubscriptionInfo subscription : subscriptions)
                names.add(String.valueOf(subscription.getDisplayName()));
        // The names keep the order of the list the system returned.
        return new OutputGetSims(names.toArray(new String[0]));
    }

    @Override
    public String[] getPermissions(Context context, List<String> parameters) {
        // The permission is the same whatever the parameters; both arguments are ignored.
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }

    @Override
    protected int getNameResId() {
        return R.string.get_sims;
    }
}
