/*
 * Expands KEY_ placeholder tokens into values from the current KSStringProvider. The text is
 * either passed in directly or loaded from Android string resources.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

public class StringUtils {

    public static String convertString(@NonNull String string) {
        return replaceKsKeys(string);
    }

    /**
     * Returns an empty string for a null context despite the annotation. Otherwise it loads the
     * resource and expands its tokens.
     */
    public static String getStringById(@NonNull Context context, @StringRes int id) {
        if (context == null) {
            return "";
        }
        String string = context.getString(id);

        return replaceKsKeys(string);
    }

    public static String getStringById(@NonNull Resources resources, @StringRes int id) {
        if (resources == null) {
            return "";
        }
        String string = resources.getString(id);

        return replaceKsKeys(string);
    }

    /**
     * Walks every KSStringKey and replaces all occurrences of that key's token. The provider value
     * is fetched fresh for each key found. Example: text containing KEY_COMPANY_NAME twice gets
     * both copies replaced, while text with no tokens comes back unchanged.
     */
    private static String replaceKsKeys(String string) {
        KSStringKey[] keys = KSStringKey.values();
        String newString = string;
        for (KSStringKey key: keys) {
            if (string.contains(key.getKeyString())) {
                newString = newString.replace(
                        key.getKeyString(),
                        KSStringProviderManager.getInstance().getStringProvider().getProjectStringByKey(key)
                );
            }
        }
        return newString;
    }
}
