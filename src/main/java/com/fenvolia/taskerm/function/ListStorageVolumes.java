/*
 * Builds one output record per storage volume that StorageManager reports, in the order reported.
 * Fields that need a newer Android release than the device runs are passed as null. Callers
 * therefore see null both for an unmounted volume's path and for data the platform cannot give.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.ixletro.android.taskerm.R;

/**
 * Lists the storage volumes; each output variable is an array with one value per volume.
 */
public final class ListStorageVolumes extends FunctionBase<InputListStorageVolumes, OutputListStorageVolumes[]> {

    @Override
    protected Class<InputListStorageVolumes> getInputClass() {
        return InputListStorageVolumes.class;
    }

    @Override
    public Class<OutputListStorageVolumes[]> getOutputClass() {
        return OutputListStorageVolumes[].class;
    }

    @Override
    public OutputListStorageVolumes[] doIt(Context context, InputListStorageVolumes input) {
        List<OutputListStorageVolumes> volumes = new ArrayList<>();
        for (StorageVolume volume : context.getSystemService(StorageManager.class).getStorageVolumes()) {
            // The directory is null while the volume is not mounted. Directory and media store name
            // need Android 11, isExternallyManaged Android 14.
            boolean android11 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
            // Below Android 11 the directory is always null, so the path and readable fields are
            // null there even for a mounted volume.
            File directory = android11 ? volume.getDirectory() : null;
            // The type is chosen in order, and emulated wins over removable: an emulated volume
            // that also reports removable is still "emulated", and one that is neither is
            // "internal". The readable flag is a Boolean that is null when there is no directory.
            volumes.add(new OutputListStorageVolumes(
                    volume.getUuid(),
                    directory == null ? null : directory.getAbsolutePath(),
                    directory == null ? null : directory.canRead(),
                    android11 ? volume.getMediaStoreVolumeName() : null,
                    volume.getDescription(context),
                    volume.isEmulated() ? "emulated" : volume.isRemovable() ? "removable" : "internal",
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? volume.isExternallyManaged() : null));
        }
        // With no volumes the result is an empty array, not null.
        return volumes.toArray(new OutputListStorageVolumes[0]);
    }

    @Override
    protected int getNameResId() {
        return R.string.list_storage_volumes;
    }
}
