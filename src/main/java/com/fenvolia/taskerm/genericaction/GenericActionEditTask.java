/*
 * Opens the task editor for a task chosen by name, id and action spec, and returns whatever result
 * the editor gives. The three task fields are nullable, but actionNameForLogs is not. All four
 * fields are written to the parcel and read back in the same order, with the nullable id stored
 * behind a flag.
 */
package com.fenvolia.taskerm.genericaction;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.util.ActionResult;

import net.ixletro.android.taskerm.TaskEditor;

public final class GenericActionEditTask extends GenericActionActivity {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    /**
     * Required: the constructor throws if it is null, including when unparceling.
     */
    private final String actionNameForLogs;
    private final String actionSpec;
    private final Integer taskId;
    private final String taskName;

    public GenericActionEditTask(String actionNameForLogs, String taskName, String actionSpec, Integer taskId) {
        super();
        Intrinsics.checkParameterIsNotNull(actionNameForLogs, "actionNameForLogs");
        this.actionNameForLogs = actionNameForLogs;
        this.taskName = taskName;
        this.actionSpec = actionSpec;
        this.taskId = taskId;
    }

    public final String getActionNameForLogs() {
        return this.actionNameForLogs;
    }

    public final String getActionSpec() {
        return this.actionSpec;
    }

    public final Integer getTaskId() {
        return this.taskId;
    }

    public final String getTaskName() {
        return this.taskName;
    }

    @Override
    public Single<ActionResult> execute(ActivityGenericAction context) {
        Single single;
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The last argument is always false here. The editor's result is wrapped unchanged, so
        // success or failure is decided entirely by TaskEditor.
        single = Single.just(TaskEditor.editTask((Context) context, this.actionNameForLogs, this.taskName, this.actionSpec, this.taskId, false));
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(result)");
        return single;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // Order of writes: actionNameForLogs, taskName, actionSpec, then the id flag and id.
        // createFromParcel reads them back in this order.
        parcel.writeString(this.actionNameForLogs);
        parcel.writeString(this.taskName);
        parcel.writeString(this.actionSpec);
        Integer taskId = this.taskId;
        int value = 0;
        // For example, taskId 7 writes 1 then 7, and null writes only 0.
        if (taskId != null) {
            parcel.writeInt(1);
            value = taskId.intValue();
        }
        parcel.writeInt(value);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final GenericActionEditTask createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            // A null first string fails the constructor's check and throws. The id is read only
            // after a nonzero flag.
            return new GenericActionEditTask(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0 ? Integer.valueOf(parcel.readInt()) : null);
        }

        @Override
        public final Object[] newArray(int size) {
            return new GenericActionEditTask[size];
        }
    }
}
