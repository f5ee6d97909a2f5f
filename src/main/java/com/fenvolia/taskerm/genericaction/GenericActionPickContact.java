/*
 * Lets the user pick a contact, optionally narrowed to one ContactType, and resolves the picked
 * URI to contact data. getIntentToStartForResult builds a pick intent on the contacts URI.
 * getResult looks up the URI that came back. The optional type is parceled as a flag followed by
 * its enum name.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.contacts.ContactData;
import com.fenvolia.taskerm.contacts.ContactLookup;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ResultFactory;

public final class GenericActionPickContact extends GenericActionActivityForResult {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    /**
     * Null means no MIME type is set on the pick intent.
     */
    private final ContactType type;

    public GenericActionPickContact(ContactType type) {
        super("GenericActionPickContact");
        this.type = type;
    }

    public final ContactType getType() {
        return this.type;
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        if (this.type != null) {
            intent.setType(this.type.getMimeType());
        }
        Single<Intent> single = Single.just(intent);
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(intent)");
        return single;
    }

    @Override
    public Single<ActionResult> getResult(Context context, Intent intent) {
        Single single;
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // There are two distinct failures: no URI returned at all, or a URI that ContactLookup
        // cannot resolve.
        Uri data = intent.getData();
        if (data != null) {
            ContactData contactData = ContactLookup.lookUp(context, data);
            if (contactData != null) {
                single = Single.just(ResultFactory.success(contactData));
                Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(SimpleResultSuccess(contactData))");
                return single;
            }
            single = Single.just(ResultFactory.failure("Couldn't get contact for uri"));
            Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(SimpleResult…'t get contact for uri\"))");
            return single;
        }
        single = Single.just(ResultFactory.failure("Couldn't get contact uri"));
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(SimpleResult…uldn't get contact uri\"))");
        return single;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // For example, a non-null type writes 1 then its constant name, and null writes only 0.
        ContactType contactType = this.type;
        if (contactType != null) {
            parcel.writeInt(1);
            parcel.writeString(contactType.name());
            return;
        }
        parcel.writeInt(0);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final GenericActionPickContact createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            // Enum.valueOf throws IllegalArgumentException for a name that is not a ContactType
            // constant, so names written earlier must still exist when they are read.
            return new GenericActionPickContact(parcel.readInt() != 0 ? (ContactType) Enum.valueOf(ContactType.class, parcel.readString()) : null);
        }

        @Override
        public final Object[] newArray(int size) {
            return new GenericActionPickContact[size];
        }
    }
}
