package com.dradenex.leadershipselfdevelopment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;

/** Intents that open the app's screens and hand links to other apps. */
public final class IntentUtils {
    public static final String NAVIGATION_PAGE = "com.dradenex.leadershipselfdevelopment.NAVIGATION_PAGE";

    private IntentUtils() {
    }

    /**
     * Opens the screen that andromo://screen/page names, with /page as its NAVIGATION_PAGE.
     * Returns false, starting nothing, when the link names no screen of the app.
     */
    public static boolean launchUri(Context context, Uri uri) {
        String screen = uri.getHost();
        if (screen == null || !Arrays.asList(context.getResources().getStringArray(R.array.activity_000_classes)).contains(screen)) {
            return false;
        }
        Intent intent = new Intent().setClassName(context, context.getPackageName() + "." + screen);
        String page = uri.getPath();
        if (page != null && page.length() > 1) {
            intent.putExtra(NAVIGATION_PAGE, page);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException ex) {
            return false;
        }
    }

    /** Opens messaging for an sms: or smsto: link; the link, scheme and all, goes to the app as it is. */
    public static Intent createSmsIntent(Uri uri, String scheme) {
        return new Intent(Intent.ACTION_SENDTO, uri);
    }

    /** Views the URL in another app; ActivityNotFoundException reaches the caller. */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static Intent createShareIntent(Activity activity) {
        return new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text));
    }
}
