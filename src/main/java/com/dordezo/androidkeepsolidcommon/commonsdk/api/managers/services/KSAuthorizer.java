/*
 * Declares sign-in, registration, team lookup, sign-out, password recovery and resending of the
 * confirmation email. Login, registration, sign-out, recovery and resend each pair a blocking
 * method that throws KSException with an Async method. The Async method returns a Future and takes
 * a callback that may be null. getUserTeams is blocking only, and both login and registration
 * yield a KSAccountUserInfo.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.Team;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUCallback;

import java.util.List;
import java.util.concurrent.Future;

public interface KSAuthorizer {

    /**
     * Login and password must be non-null; its Async partner is named authorizeAsync and takes the
     * same arguments.
     */
    KSAccountUserInfo authorizeWithLogin(@NonNull String login, @NonNull String password)
            throws KSException;

    Future<KSAccountUserInfo> authorizeAsync(@NonNull String login, @NonNull String password,
                                             @Nullable VPNUCallback<KSAccountUserInfo> callback);

    KSAccountUserInfo registerWithLogin(@NonNull String login, @NonNull String password)
            throws KSException;

    Future<KSAccountUserInfo> registerAsync(@NonNull String login, @NonNull String password,
                                            @Nullable VPNUCallback<KSAccountUserInfo> callback);

    List<Team> getUserTeams() throws KSException;

    boolean signOut() throws KSException;

    Future<Boolean> signOutAsync(@Nullable VPNUCallback<Boolean> callback);

    boolean recoverPassword(@NonNull String login) throws KSException;

    boolean resendConfirmationEmailForLogin(@NonNull String login) throws KSException;

    Future<Boolean> recoverPasswordAsync(@NonNull String login, @Nullable VPNUCallback<Boolean> callback);

    Future<Boolean> resendConfirmationEmailForLoginAsync(@NonNull String login, @Nullable VPNUCallback<Boolean> callback);
}
