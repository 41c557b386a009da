package com.dordezo.androidkeepsolidcommon.commonsdk.protocol;

import java.util.HashMap;

/**
 * Lets the app sign in its own way when the session has to be renewed: the auth request that
 * KSAuthDataSource sends is built from the action and parameters it returns.
 */
public interface KSAuthDelegate {

    /**
     * @return the action and parameters of the auth request, or null when no sign-in is possible
     */
    Response resolveCustomAuthorizationWithHandler();

    class Response {
        private final String action;
        private final HashMap<String, String> authParams;

        public Response(String action, HashMap<String, String> authParams) {
            this.action = action;
            this.authParams = authParams;
        }

        public String getAction() {
            return action;
        }

        public HashMap<String, String> getAuthParams() {
            return authParams;
        }
    }
}
