/*
 * Gives failed responses a localized message looked up by response code, through a single shared
 * instance. init stores the application context and builds the static code-to-message table.
 * getLocalizedResponse reads that table and the context, so init must run before it. Successful
 * responses pass through untouched, and a code with no entry or an empty entry gets the generic
 * unknown-error text.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.transport;

import android.content.Context;
import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.R;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class KSDefaultLocalizedResponseProvider implements LocalizedResponseProvider {
    private static final String LOG_TAG = KSDefaultLocalizedResponseProvider.class.getSimpleName();
    /**
     * Static and shared by every caller; it stays null until initMap first runs and is not rebuilt
     * afterwards.
     */
    static Map<Integer, String> responseMessages;
    private static KSDefaultLocalizedResponseProvider mInstance;
    private Context mContext;

    private KSDefaultLocalizedResponseProvider() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; that instance has no
     * context until init is called.
     */
    public static synchronized KSDefaultLocalizedResponseProvider getInstance() {
        if (mInstance == null) {
            mInstance = new KSDefaultLocalizedResponseProvider();
        }
        return mInstance;
    }

    @Override
    public KSResponse getLocalizedResponse(KSResponse response) {
        // A null response is replaced by one with code -1 and run through this method again.
        // Unless that response reports success, it ends up with the -1 entry, the unknown-error
        // text.
        if (response == null) {
            return getLocalizedResponse(new KSDefaultResponse(-1));
        } else if (response.isResultSuccessful()) {
            return response;
        }

        // The code is boxed for the lookup. For example, code 309 yields the too-many-devices
        // text, while 404, which has no entry, yields null and takes the fallback below. The
        // response object itself is modified and returned.
        String message = responseMessages.get(response.getResponseCode());

        response.setResponseMessage(
                TextUtils.isEmpty(message) ? StringUtils.getStringById(mContext, R.string.VPNU_ERROR_UNKNOWN) : message
        );

        return response;
    }

    public void init(Context context) {
        // Keeping the application context rather than the caller's lets the long-lived singleton
        // hold it without keeping an activity alive.
        mContext = context.getApplicationContext();
        initMap();
    }

    /**
     * Because of the null check, only the first call builds the table, so the texts come from the
     * context and locale in place at that time. A later init with another context does not refresh
     * them.
     */
    public Map<Integer, String> initMap() {
        if (responseMessages == null) {
            responseMessages = new HashMap<Integer, String>();
            responseMessages.put(200, "S_SUCCESS_SERV");
            // For these codes, the resource text is passed to String.format together with the code
            // itself, so 500 goes into the general-error template. The entries further down use
            // the resource text as it is.
            responseMessages.put(500, String.format(StringUtils.getStringById(mContext, R.string.S_GENERAL_ERROR), 500));
            responseMessages.put(501, String.format(StringUtils.getStringById(mContext, R.string.S_INVALID_REQUEST_SERV), 501));
            responseMessages.put(502, String.format(StringUtils.getStringById(mContext, R.string.S_INVALID_PARAMS), 502));
            responseMessages.put(505, String.format(StringUtils.getStringById(mContext, R.string.S_INVALID_DB_CONNECTION_SERV), 505));
            responseMessages.put(305, String.format(StringUtils.getStringById(mContext, R.string.S_ENCRYPTYON_FAILURE_SERV), 305));
            responseMessages.put(306, String.format(StringUtils.getStringById(mContext, R.string.S_INVALID_URL_SERV), 306));
            responseMessages.put(343, String.format(StringUtils.getStringById(mContext, R.string.S_INVALID_PURCHASE_SERV), 343));
            responseMessages.put(504, StringUtils.getStringById(mContext, R.string.S_INVALID_USERNAME_SERV));
            responseMessages.put(301, StringUtils.getStringById(mContext, R.string.S_ALREADY_CONFIRMED_SERV));
            responseMessages.put(303, StringUtils.getStringById(mContext, R.string.S_LOGIN_ATTEMPTS_EXCEEDED_SERV));
            responseMessages.put(308, StringUtils.getStringById(mContext, R.string.S_TOO_MUCH_REGS));
            responseMessages.put(361, StringUtils.getStringById(mContext, R.string.S_TOO_MUCH_MAIL));
            responseMessages.put(309, StringUtils.getStringById(mContext, R.string.S_TOO_MANY_DEVICES));
            responseMessages.put(310, StringUtils.getStringById(mContext, R.string.S_USER_ALREADY_EXIST));
            responseMessages.put(311, StringUtils.getStringById(mContext, R.string.S_NEED_CONFIRM_EMAIL));
            responseMessages.put(323, StringUtils.getStringById(mContext, R.string.S_ACCOUNT_CANT_BE_USED));
            responseMessages.put(313, StringUtils.getStringById(mContext, R.string.S_USER_BANNED));
            responseMessages.put(314, StringUtils.getStringById(mContext, R.string.S_USER_DELETED));
            responseMessages.put(327, StringUtils.getStringById(mContext, R.string.S_PROFILE_IS_INCORRECT));
            responseMessages.put(-1, StringUtils.getStringById(mContext, R.string.VPNU_ERROR_UNKNOWN));
            responseMessages.put(1000, StringUtils.getStringById(mContext, R.string.VPNU_UNEXPECTED_SERVER_RESPONSE));
            responseMessages.put(1500, StringUtils.getStringById(mContext, R.string.VPNU_NOT_SUPPORTED));
            responseMessages.put(302, StringUtils.getStringById(mContext, R.string.VPNU_ERROR_INVALID_CREDENTIALS));
            responseMessages.put(2003, StringUtils.getStringById(mContext, R.string.VPNU_SERVER_ITEM_REGION_EMPTY));
            responseMessages.put(2500, StringUtils.getStringById(mContext, R.string.VPNU_SESSION_DEATH_CANT_RECOVER));
            responseMessages.put(3001, StringUtils.getStringById(mContext, R.string.VPNU_LOGINPASS_EMPTY));
            responseMessages.put(407, StringUtils.getStringById(mContext, R.string.S_VPNU_PROXY_AUTHENTICATION_REQUIRED_CODE));
        }

        return responseMessages;
    }
}
