package com.dradenex.leadershipselfdevelopment;

import android.net.Uri;

/** Kinds of link, and their names as a person reads them. */
public final class UrlUtils {
    private static final int MAX_DISPLAY_NAME_LENGTH = 40;

    private UrlUtils() {
    }

    /** The app's own links, andromo://screen/page. */
    public static boolean isAppUri(Uri uri) {
        return "andromo".equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isWebUrl(Uri uri) {
        return "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
    }

    /** The tel: link with the number's spaces, dashes, dots and brackets removed. */
    public static Uri normalizeTelUri(Uri uri) {
        return Uri.parse("tel:" + uri.getSchemeSpecificPart().replaceAll("[\\s\\-.()]", ""));
    }

    /** The host of a link that has one, else what follows its scheme. */
    public static String getDisplayName(Uri uri) {
        String host = uri.getHost();
        return host != null ? host : uri.getSchemeSpecificPart();
    }

    public static String formatDisplayName(String name) {
        if (name.length() <= MAX_DISPLAY_NAME_LENGTH) return name;
        return name.substring(0, MAX_DISPLAY_NAME_LENGTH - 1) + "\u2026";
    }
}
