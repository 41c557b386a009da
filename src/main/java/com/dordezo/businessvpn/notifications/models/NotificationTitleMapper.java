package com.dordezo.businessvpn.notifications.models;

public class NotificationTitleMapper {
    private static String[] sTitles = new String[]{
            "System message",
            "User message",
            "Team message",
            "Server message"
    };

    /**
     * Types run from 1 to 4, so 1 gives "System message" and 4 gives "Server message". Any other
     * value gives an empty title.
     */
    public static String getTitle(int type) {
        return type >= 1 && type <= sTitles.length ? sTitles[type - 1] : "";
    }
}
