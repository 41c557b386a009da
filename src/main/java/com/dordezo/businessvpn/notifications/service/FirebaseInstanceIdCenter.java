/*
 * Stores the Firebase registration token in private shared preferences under "PUSH_TOKEN_CONST"
 * each time Firebase reports a token refresh, so other code can read the latest token.
 */
package com.dordezo.businessvpn.notifications.service;

import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIdCenter extends FirebaseInstanceIdService {
    public void saveToken(String token) {
        SharedPreferences preferences = getSharedPreferences(
                "com.dordezo.businessvpn.pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("PUSH_TOKEN_CONST", token);
        // apply writes in the background without blocking the refresh callback.
        editor.apply();
    }

    @Override public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        saveToken(token);
    }
}
