/*
 * Declares account queries: per-device statistics, user info, account status and the device list,
 * plus a name change. Each of the four queries comes as a blocking method that throws KSException
 * and as an Async variant that returns a Future and takes a callback that may be null.
 * changeUserName has only the blocking form.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountDevice;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountDeviceStatistic;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountStatus;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUCallback;

import java.util.List;
import java.util.concurrent.Future;

public interface KSAccountManager {

    List<KSAccountDeviceStatistic> getStatisticsForDevice(@NonNull KSAccountDevice device) throws KSException;

    Future<List<KSAccountDeviceStatistic>> getStatisticsForDeviceAsync(@NonNull KSAccountDevice device, @Nullable VPNUCallback<List<KSAccountDeviceStatistic>> callback);

    KSAccountUserInfo getUserInfo() throws KSException;

    Future<KSAccountUserInfo> getUserInfoAsync(@Nullable VPNUCallback<KSAccountUserInfo> callback);

    KSAccountStatus getStatus() throws KSException;

    Future<KSAccountStatus> getStatusAsync(@Nullable VPNUCallback<KSAccountStatus> callback);

    List<KSAccountDevice> getDevices() throws KSException;

    Future<List<KSAccountDevice>> getDevicesAsync(@Nullable VPNUCallback<List<KSAccountDevice>> callback);

    /**
     * Takes the first and last name separately and reports the outcome as a boolean; neither
     * parameter carries a nullness annotation.
     */
    boolean changeUserName(String firstName, String lastName) throws KSException;
}
