/*
 * Makes StorageManager.getVolumes return the static list that Box fills, so the activity sees the
 * volumes the current test installed. The list object itself is returned, so changes made to it
 * show up in the next call.
 */
package com.braletor.factory;

import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The box's storage volumes, which Robolectric's StorageManager doesn't keep.
 */
@Implements(StorageManager.class)
public class ShadowVolumes extends ShadowStorageManager {

    static List<VolumeInfo> volumes = new ArrayList<>();

    @Implementation
    protected List<VolumeInfo> getVolumes() {
        return volumes;
    }
}
