package com.dradenex.leadershipselfdevelopment;

import android.net.Uri;

/** The URIs that links are handed to other apps with. */
public final class IntentFactory {
    private IntentFactory() {
    }

    /** The URI to put in the intent. The number its callers pass does not change it. */
    public static Uri prepareUri(Uri uri, int code) {
        return uri;
    }

    /** The form in which a non-web link is opened outside: its scheme in lower case. */
    public static Uri toExternalUri(Uri uri) {
        return uri.normalizeScheme();
    }
}
