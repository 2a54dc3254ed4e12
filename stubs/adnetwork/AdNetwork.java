/*
 * Stand-in for the ad network that the app shows its ads through. The real network is not rebuilt
 * here: this gives a placeholder banner and counts the screens it is told were created. Nothing in
 * it calls out of the machine.
 */
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class AdNetwork {
    private static int createdScreens;

    private AdNetwork() {
    }

    /** A solid banner with the word "Ad". */
    public static TextView createBanner(Context context) {
        TextView banner = new TextView(context);
        banner.setText("Ad");
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa8));
        banner.setGravity(Gravity.CENTER);
        banner.setHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return banner;
    }

    public static void screenCreated() {
        createdScreens++;
    }

    public static int createdScreenCount() {
        return createdScreens;
    }
}
