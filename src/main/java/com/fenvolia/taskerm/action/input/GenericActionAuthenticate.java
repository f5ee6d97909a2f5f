/*
 * Authenticates the user inside the generic-action host activity and reports the outcome as an
 * ActionResult. execute picks one of two routes. With biometric set, prompt wraps a
 * BiometricPrompt and its callbacks in a Single. Otherwise the parent's start-for-result flow
 * launches the intent from getIntentToStartForResult and maps the answer through
 * checkResultSpecific. Both routes share the same timeout. The nine settings cross processes in a
 * Parcel, so writeToParcel and CREATOR must keep one field order.
 */
package com.fenvolia.taskerm.action.input;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import com.fenvolia.taskerm.genericaction.ActivityGenericAction;
import com.fenvolia.taskerm.genericaction.GenericActionActivityForResult;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ResultFactory;

import java.util.concurrent.TimeUnit;

/**
 * Authenticates the user in the host activity: by BiometricPrompt, or by the device credential
 * screen that KeyguardManager gives. Success, or an error saying why not.
 */
public final class GenericActionAuthenticate extends GenericActionActivityForResult {
    public static final Parcelable.Creator<GenericActionAuthenticate> CREATOR = new Parcelable.Creator<GenericActionAuthenticate>() {
        @Override
        public GenericActionAuthenticate createFromParcel(Parcel in) {
            // Reads in exactly the order that writeToParcel writes, and treats each boolean stored
            // as an int as true when it is non-zero.
            return new GenericActionAuthenticate(in.readInt() != 0, in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readInt(), in.readInt(), in.readInt() != 0, in.readInt() != 0);
        }

        @Override
        public GenericActionAuthenticate[] newArray(int size) {
            return new GenericActionAuthenticate[size];
        }
    };

    private final boolean biometric;
    private final String title;
    private final String subtitle;
    private final String description;
    private final String cancelButtonText;
    private final int attempts;
    private final int timeoutSeconds;
    private final boolean confirmationRequired;
    private final boolean deviceCredentialAllowed;

    public GenericActionAuthenticate(boolean biometric, String title, String subtitle, String description, String cancelButtonText,
                                     int attempts, int timeoutSeconds, boolean confirmationRequired, boolean deviceCredentialAllowed) {
        super("GenericActionAuthenticate");
        this.biometric = biometric;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.cancelButtonText = cancelButtonText;
        this.attempts = attempts;
        this.timeoutSeconds = timeoutSeconds;
        this.confirmationRequired = confirmationRequired;
        this.deviceCredentialAllowed = deviceCredentialAllowed;
    }

    @Override
    public Single<ActionResult> execute(ActivityGenericAction context) {
        // Without biometric, the parent class starts the credential screen for a result and turns
        // its answer into an ActionResult through checkResultSpecific.
        Single<ActionResult> answer = biometric ? prompt(context) : super.execute(context);
        // Past the timeout the prompt or the credential screen is closed.
        return answer.timeout(timeoutSeconds, TimeUnit.SECONDS, Schedulers.from(context.getMainExecutor()), Single.fromCallable(() -> {
            // The credential screen is an activity started for REQUEST_CODE, so it has to be
            // closed by that code. The biometric prompt is closed instead by the cancellable that
            // prompt registers, which runs when the timeout disposes the source.
            if (!biometric)
                context.finishActivity(REQUEST_CODE);
            // A timeout yields an error result, not a thrown error. With the default of 10 seconds
            // from ActionExecution, a prompt left alone ends as "Timed out" after 10 s.
            return ResultFactory.error("Timed out");
        }));
    }

    /**
     * The first onSuccess on the emitter settles the Single, and later calls are ignored. After
     * that, Single.create runs the cancellable, which cancels the signal and closes the prompt.
     */
    private Single<ActionResult> prompt(Activity activity) {
        return Single.create(emitter -> {
            BiometricPrompt.Builder builder = new BiometricPrompt.Builder(activity).setTitle(title);
            if (subtitle != null)
                builder.setSubtitle(subtitle);
            if (description != null)
                builder.setDescription(description);
            // These two options are applied only from Android Q.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                builder.setConfirmationRequired(confirmationRequired);
                builder.setDeviceCredentialAllowed(deviceCredentialAllowed);
            }
            // The device credential takes the negative button's place.
            if (!deviceCredentialAllowed || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                builder.setNegativeButton(cancelButtonText != null ? cancelButtonText : activity.getString(android.R.string.cancel),
                        activity.getMainExecutor(), (dialog, which) -> emitter.onSuccess(ResultFactory.error("Cancelled")));
            // The signal is cancelled on disposal, when the Single emits, and after too many
            // failures; each of these closes the system prompt.
            CancellationSignal cancel = new CancellationSignal();
            emitter.setCancellable(cancel::cancel);
            builder.build().authenticate(cancel, activity.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
                // Counts the rejected attempts of this one prompt only.
                private int failures;

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    emitter.onSuccess(ResultFactory.success(null));
                }

                @Override
                public void onAuthenticationFailed() {
                    // With attempts 3, the first two rejected attempts emit nothing and the prompt
                    // stays open. The third emits "Authentication failed 3 times" and cancels.
                    // With attempts at 0 or below, the first failure ends it, because 1 >= 0.
                    if (++failures >= attempts) {
                        emitter.onSuccess(ResultFactory.error("Authentication failed " + failures + " times"));
                        cancel.cancel();
                    }
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // An error callback that arrives after the Single has already emitted, such as
                    // one the cancel may bring, is dropped.
                    emitter.onSuccess(ResultFactory.error(String.valueOf(errString)));
                }
            });
        });
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        // Only title and description reach the credential screen; subtitle, cancel text, attempts
        // and the two flags apply to the biometric route only.
        Intent intent = context.getSystemService(KeyguardManager.class).createConfirmDeviceCredentialIntent(title, description);
        // Without a screen lock there is no credential to confirm.
        return intent == null ? Single.error(new RuntimeException("No screen lock is set")) : Single.just(intent);
    }

    @Override
    protected ActionResult checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent intent) {
        // Any result code other than RESULT_OK, including the user backing out, is reported as
        // "Cancelled".
        return resultCode == Activity.RESULT_OK ? ResultFactory.success(null) : ResultFactory.error("Cancelled");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the reads in CREATOR.
        parcel.writeInt(biometric ? 1 : 0);
        parcel.writeString(title);
        parcel.writeString(subtitle);
        parcel.writeString(description);
        parcel.writeString(cancelButtonText);
        parcel.writeInt(attempts);
        parcel.writeInt(timeoutSeconds);
        parcel.writeInt(confirmationRequired ? 1 : 0);
        parcel.writeInt(deviceCredentialAllowed ? 1 : 0);
    }
}
