/*
 * Defines each kind of profile variable. Each constant has a short type id that fromTypeId maps
 * back to it, a label resource, three flags, a decimals count, the permissions it needs, and up to
 * two picker functions. The constructor wraps each non-null picker once in a PermissionWrapper
 * that holds this constant. getPicker and getDefaultValuePicker therefore return functions that
 * first request getNeededPermissions and then open the dialog. A picker call takes the Activity
 * and the ProfileVariable and yields a Single of the picked value as a string.
 */
package com.fenvolia.taskerm.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import io.reactivex.Single;

import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.PermissionChecker;

import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

import net.ixletro.android.taskerm.R;

public enum PickerType {
    /**
     * Mask 496 = 256+128+64+32+16 defaults everything after handlesTitle: hasOptions false, no
     * picker, decimals 0, no permissions.
     */
    Text("t", R.string.pl_text, false, true, false, null, null, 0, null, 496, null),
    /**
     * Mask 368 = 256+64+32+16 gives hasOptions false, no picker of either kind (bit 32 nulls the
     * first, and bit 64 copies that null) and no permissions. The explicit 2 is kept as decimals
     * because bit 128 is clear.
     */
    Number("n", R.string.pl_number, false, true, false, null, null, 2, null, 368, null),
    /**
     * Mask 448 = 256+128+64, used by most constants below, keeps the given picker and makes the
     * second picker that same function, with decimals 0 and no permissions; hasOptions keeps its
     * given value because bit 16 is clear.
     */
    TrueOrFalse("b", R.string.pl_true_or_false, false, true, false, TrueOrFalsePicker.INSTANCE, null, 0, null, 448, null),
    YesOrNo("yn", R.string.pl_yes_or_no, false, true, false, YesOrNoPicker.INSTANCE, null, 0, null, 448, null),
    OnOrOff("onoff", R.string.pl_on_or_off, false, true, false, OnOrOffPicker.INSTANCE, null, 0, null, 448, null),
    /**
     * Mask 384 = 256+128 leaves bit 64 clear, so the storage picker passed here becomes the second
     * picker while FilePicker stays the main one; Directory uses the same mask.
     */
    File("f", R.string.pl_file, true, false, true, FilePicker.INSTANCE, ProfileVariableUtilsKt.createStoragePicker(false, 1, null), 0, null, 384, null),
    Image("i", R.string.pl_image, true, false, true, ImagePicker.INSTANCE, null, 0, null, 448, null),
    Images("is", R.string.images, true, false, true, ImagesPicker.INSTANCE, null, 0, null, 448, null),
    Directory("d", R.string.pl_dir, true, false, true, DirectoryPicker.INSTANCE, ProfileVariableUtilsKt.createStoragePicker(false, 1, null), 0, null, 384, null),
    WifiSSID("ws", R.string.test_net_wifi_ssid, false, false, false, WifiSsidPicker.INSTANCE, null, 0, null, 448, null),
    WifiMac("wm", R.string.test_net_wifi_mac, false, false, false, WifiMacPicker.INSTANCE, null, 0, null, 448, null),
    @SuppressLint("MissingPermission")
    BluetoothName("bn", R.string.bt_connect_name_description, false, false, false, BluetoothNamePicker.INSTANCE, null, 0, null, 448, null),
    @SuppressLint("MissingPermission")
    BluetoothMac("bm", R.string.bt_connect_address_description, false, false, false, BluetoothMacPicker.INSTANCE, null, 0, null, 448, null),
    Contact("c", R.string.pl_contact, true, false, false, ContactPicker.INSTANCE, null, 0, null, 448, null),
    ContactNumber("cn", R.string.pl_contact_number, true, false, false, ContactNumberPicker.INSTANCE, null, 0, null, 448, null),
    ContactGroup("cg", R.string.pl_contact_or_contact_group, true, false, false, ContactGroupPicker.INSTANCE, null, 0, null, 448, null),
    Time("ti", R.string.pl_time, false, true, true, TimePicker.INSTANCE, null, 0, null, 448, null),
    Date("da", R.string.pl_date, false, true, true, DatePicker.INSTANCE, null, 0, null, 448, null),
    App("a", R.string.pl_app, true, false, false, AppPicker.INSTANCE, null, 0, null, 448, null),
    Apps("as", R.string.apps, true, false, false, AppListPicker.INSTANCE, null, 0, null, 448, null),
    AppLauncher("la", R.string.ml_launcher, true, false, false, LauncherPicker.INSTANCE, null, 0, null, 448, null),
    Color("cl", R.string.pl_colour, false, false, true, ColorPicker.INSTANCE, null, 0, null, 448, null),
    /**
     * Mask 192 = 128+64 keeps the calendar permissions passed in, so PermissionWrapper requests
     * them before the calendar dialog opens; the second picker again copies the first.
     */
    CalendarName("can", R.string.pl_calendar, false, true, false, CalendarNamePicker.INSTANCE, null, 0, PermissionChecker.Companion.getCalendarPermissions(), 192, null),
    CalendarEntry("cae", R.string.sn_calendar_entry, false, true, false, CalendarEntryPicker.INSTANCE, null, 0, PermissionChecker.Companion.getCalendarPermissions(), 192, null);

    private final Function2<Activity, ProfileVariable, Single<String>> pickerFunction;
    private final int decimals;
    private final boolean survivesActivityDeath;
    private final boolean handlesTitle;
    public final int getLabelRes() {
        return this.labelRes;
    }

    public final String getLabel(Context context) {
        return BundleUtils.getString(this.labelRes, context, new Object[0]);
    }

    /**
     * Permission names handed to PermissionChecker on every picker call; when bit 256 is set, the
     * mask constructor gives an empty array rather than null.
     */
    private final String[] neededPermissions;
    private final int labelRes;
    /**
     * Null only when pickerFunction is null, because withPermissions returns null for a null
     * picker; hasPermissionPicker depends on this.
     */
    private final Function2<Activity, ProfileVariable, Single<String>> pickerWithPermissions;
    private final Function2<Activity, ProfileVariable, Single<String>> secondPickerFunction;
    /**
     * When the second picker was copied from the first, this is a separate PermissionWrapper
     * around the same function, not the same object as pickerWithPermissions.
     */
    private final Function2<Activity, ProfileVariable, Single<String>> secondPickerWithPermissions;
    private final String typeId;
    private final boolean hasOptions;

    public static final Companion companion = new Companion(null);
    private PickerType(String typeId,
                       int labelRes,
                       boolean survivesActivityDeath,
                       boolean handlesTitle,
                       boolean hasOptions,
                       Function2<? super Activity, ? super ProfileVariable, ? extends Single<String>> pickerFunction, Function2<? super Activity, ? super ProfileVariable, ? extends Single<String>> secondPickerFunction,
                       int decimals,
                       String[] neededPermissions) {
        this.typeId = typeId;
        this.labelRes = labelRes;
        this.survivesActivityDeath = survivesActivityDeath;
        this.handlesTitle = handlesTitle;
        this.hasOptions = hasOptions;
        this.pickerFunction = (Function2<Activity, ProfileVariable, Single<String>>) (Function2) pickerFunction;
        this.secondPickerFunction = (Function2<Activity, ProfileVariable, Single<String>>) (Function2) secondPickerFunction;
        this.decimals = decimals;
        this.neededPermissions = neededPermissions;
        // These assignments run last, so every field is set before this constant is handed to a
        // wrapper.
        this.pickerWithPermissions = withPermissions(this.pickerFunction);
        this.secondPickerWithPermissions = withPermissions(this.secondPickerFunction);
    }

    // Fills in default values for the arguments whose bits are set in mask; the second picker defaults to the first one.
    private PickerType(String str, int i, boolean z, boolean z2, boolean z3, Function2 mVar, Function2 mVar2, int i2, String[] strArr, int i3, DefaultConstructorMarker gVar) {
        // Trace for mask 448 with picker P and second null: bit 64 is set and bit 32 is clear, so
        // the second picker becomes P. For mask 368, bit 32 is set, so both pickers become null.
        this(str, i, z, z2,
                (i3 & 16) != 0 ? false : z3,
                (i3 & 32) != 0 ? null : mVar,
                (i3 & 64) != 0 ? ((i3 & 32) != 0 ? null : mVar) : mVar2,
                (i3 & 128) != 0 ? 0 : i2,
                (i3 & 256) != 0 ? new String[0] : strArr);
    }

    private final Function2<Activity, ProfileVariable, Single<String>> withPermissions(Function2<? super Activity, ? super ProfileVariable, ? extends Single<String>> received) {
        return received != null ? new PermissionWrapper(received, this) : null;
    }

    public final Function2<Activity, ProfileVariable, Single<String>> getPicker() {
        return this.pickerWithPermissions;
    }

    /**
     * Returns the wrapped second picker. For File and Directory that is the storage picker, for
     * Text and Number it is null, and for every other constant it wraps the main picker again.
     */
    public final Function2<Activity, ProfileVariable, Single<String>> getDefaultValuePicker() {
        return this.secondPickerWithPermissions;
    }

    public final String getTypeId() {
        return this.typeId;
    }

    public final boolean survivesActivityDeath() {
        return this.survivesActivityDeath;
    }

    public final boolean handlesTitle() {
        return this.handlesTitle;
    }

    public final boolean hasOptions() {
        return this.hasOptions;
    }

    public final int getDecimals() {
        return this.decimals;
    }

    public final String[] getNeededPermissions() {
        return this.neededPermissions;
    }

    /**
     * False only for Text and Number, the two constants whose masks set bit 32; every other
     * constant passes a non-null picker.
     */
    public final boolean hasPermissionPicker() {
        return this.pickerWithPermissions != null;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker gVar) {
            this();
        }

        /**
         * Scans values() in order. The type ids are distinct, so at most one constant matches. An
         * unknown id, or a null one (equals is called on the constant's id), throws
         * NoSuchElementException instead of returning null.
         */
        public final PickerType fromTypeId(String typeId) {
            for (PickerType pickerType : PickerType.values()) {
                if (pickerType.getTypeId().equals(typeId)) {
                    return pickerType;
                }
            }
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
    }
}
