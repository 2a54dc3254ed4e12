package com.dradenex.leadershipselfdevelopment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Html112164Test {
    /**
     * Loaded when no page extra is given or when the given one is refused.
     */
    private static final String DEFAULT_PAGE = "file:///android_asset/Html112164/index.html";

    private static Html112164 open(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Html112164.class);
        // A null page leaves the extra out, so the screen takes its default page.
        if (page != null) intent.putExtra("com.dradenex.leadershipselfdevelopment.NAVIGATION_PAGE", page);
        // setup() runs create, start, resume and visible, so the menu and WebView exist on return.
        return Robolectric.buildActivity(Html112164.class, intent).setup().get();
    }

    private static boolean click(Html112164 screen, String url) {
        // Calls the screen's WebViewClient as a tapped link would; true means the screen handled
        // the link itself, false that the WebView should load it.
        return shadowOf(screen.webView).getWebViewClient().shouldOverrideUrlLoading(screen.webView, url);
    }

    private static void noAppStarts() {
        // With this set, startActivity throws ActivityNotFoundException for any intent nothing
        // resolves, so the screen's fallbacks run.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void loadsTheDefaultPageOrTheNamedOneAndFallsBackOnDotSegments() {
        Html112164 screen = open(null);
        assertEquals("Leadership Guide", screen.getTitle().toString());
        assertEquals(DEFAULT_PAGE, shadowOf(screen.webView).getLastLoadedUrl());
        assertEquals("file:///android_asset/Html112164/about.html",
                shadowOf(open("/about.html").webView).getLastLoadedUrl());
        // A path with a ".." segment is refused and the default page loads instead; the next line
        // expects the same for a backslash.
        assertEquals(DEFAULT_PAGE, shadowOf(open("/../secret.html").webView).getLastLoadedUrl());
        assertEquals(DEFAULT_PAGE, shadowOf(open("/sub\\x.html").webView).getLastLoadedUrl());
    }

    @Test
    public void restoresItsPageAfterRecreation() {
        ActivityController<Html112164> controller = Robolectric.buildActivity(Html112164.class).setup();
        // The pushed URL becomes the WebView's current entry, which must come back after
        // recreate().
        shadowOf(controller.get().webView).pushEntryToHistory("https://example.com/a");
        // The saved page comes back instead of the default one.
        assertEquals("https://example.com/a", shadowOf(controller.recreate().get().webView).getLastLoadedUrl());
    }

    @Test
    public void handsLinksToOtherApps() {
        Html112164 screen = open(null);
        // The number reaches the dialer as UrlUtils.normalizeTelUri leaves it: "+1 (555) 010-0199"
        // loses its spaces, brackets and dash to become "+15550100199".
        assertTrue(click(screen, "tel:+1 (555) 010-0199"));
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100199", dial.getDataString());

        // mailto, geo, market and vnd.youtube links are each viewed in another app with the URL
        // unchanged.
        for (String url : new String[] {"mailto:coach@example.com", "geo:0,0?q=library",
                "market://details?id=x", "vnd.youtube:abc"}) {
            assertTrue(click(screen, url));
            Intent view = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }

        // sms links go out through IntentUtils.createSmsIntent as ACTION_SENDTO, query and all.
        assertTrue(click(screen, "sms:+15550100199?body=Hello"));
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms:+15550100199?body=Hello", sms.getDataString());
    }

    @Test
    public void eachLinkKindToastsItsOwnMessageWhenNoAppTakesIt() {
        Html112164 screen = open(null);
        // From here, starting an unresolved intent throws, so every case must end in a toast
        // rather than a start.
        noAppStarts();
        // Each pair is a link and the toast it must produce; vnd.youtube and smsto share the
        // generic message, and an andromo link to an unknown screen names that screen in the
        // message.
        String[][] cases = {
                {"tel:123", screen.getString(R.string.dialer_not_available)},
                {"mailto:a@b.c", screen.getString(R.string.no_email_clients_configured)},
                {"geo:1,2", screen.getString(R.string.no_app_found_to_open_map_location)},
                {"market://details?id=x", screen.getString(R.string.no_app_found_to_open_market_link)},
                {"vnd.youtube:abc", screen.getString(R.string.no_app_found_to_open_url)},
                {"smsto:123", screen.getString(R.string.no_app_found_to_open_url)},
                {"andromo://Nowhere/x.html", screen.getString(R.string.failed_to_open_url, "Nowhere")}};
        for (String[] c : cases) {
            assertTrue(click(screen, c[0]));
            // The link is the assertion message, so a mismatch shows which case produced it.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // No case may leave a started intent behind.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void appLinksOpenTheirScreenWithItsPage() {
        Html112164 screen = open(null);
        // The app's own screen still resolves while unresolved intents throw, so this start
        // succeeds.
        noAppStarts();
        assertTrue(click(screen, "andromo://Html112164/about.html"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Html112164.class.getName(), next.getComponent().getClassName());
        // The extra keeps its leading slash; IntentUtils.launchUri adds it only when the path is
        // longer than "/".
        assertEquals("/about.html", next.getStringExtra("com.dradenex.leadershipselfdevelopment.NAVIGATION_PAGE"));
    }

    @Test
    public void webLinksLoadInPlaceAndAboutBlankRepeatsTheLastLink() {
        Html112164 screen = open(null);
        // False lets the WebView load the web link itself.
        assertFalse(click(screen, "https://example.com/a"));
        // about:blank is taken by the screen, which reloads the last link it saw, here the web
        // URL.
        assertTrue(click(screen, "about:blank"));
        assertEquals("https://example.com/a", shadowOf(screen.webView).getLastLoadedUrl());

        // A non-web link also becomes the last link; its own intent is drained so the next check
        // sees only the repeat.
        click(screen, "tel:123");
        shadowOf(screen).getNextStartedActivity();
        assertTrue(click(screen, "about:blank"));
        assertEquals("tel:123", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void downloadsOpenByTypeElseAsALink() {
        Html112164 screen = open(null);
        // With a MIME type given, the listener first starts a VIEW intent typed with it.
        shadowOf(screen.webView).getDownloadListener()
                .onDownloadStart("https://example.com/f.pdf", "", "", "application/pdf", 10);
        Intent typed = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://example.com/f.pdf", typed.getDataString());
        assertEquals("application/pdf", typed.getType());

        // Only a browser is there: the typed intent finds no app, so the URL is viewed plainly.
        noAppStarts();
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        // The filter has an action, the default category and the https scheme but no MIME type, so
        // it matches a plain https VIEW but not one typed application/pdf.
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(browser, filter);
        shadowOf(screen.webView).getDownloadListener()
                .onDownloadStart("https://example.com/f.pdf", "", "", "application/pdf", 10);
        Intent plain = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://example.com/f.pdf", plain.getDataString());
        assertNull(plain.getType());
    }

    @Test
    public void pagesAreDeniedLocation() {
        Html112164 screen = open(null);
        // A one-slot array lets the anonymous callback record its answer; null means it was never
        // called.
        final Boolean[] allowed = {null};
        shadowOf(screen.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String origin, boolean allow, boolean retain) {
                        allowed[0] = allow;
                    }
                });
        // FALSE rather than null shows the screen answered the prompt and refused.
        assertEquals(Boolean.FALSE, allowed[0]);
    }

    @Test
    public void refreshReloadsAndShowsProgressWhileThePageLoads() {
        Html112164 screen = open(null);
        MenuItem refresh = shadowOf(screen).getOptionsMenu().findItem(R.id.refresh);
        WebViewClient client = shadowOf(screen.webView).getWebViewClient();

        assertTrue(shadowOf(screen).clickMenuItem(R.id.refresh));
        // The refresh item reloads the WebView exactly once.
        assertEquals(1, shadowOf(screen.webView).getReloadInvocations());
        // While a page is loading the refresh item holds an action view as its progress indicator,
        // and it loses that view when the page finishes.
        client.onPageStarted(screen.webView, DEFAULT_PAGE, null);
        assertNotNull(refresh.getActionView());
        client.onPageFinished(screen.webView, DEFAULT_PAGE);
        assertNull(refresh.getActionView());
    }

    @Test
    public void backStepsThroughTheHistoryThenLeaves() {
        Html112164 screen = open(null);
        WebView webView = screen.webView;
        // With history to go back into, back moves the WebView one step and keeps the screen open.
        shadowOf(webView).setCanGoBack(true);
        pressBack(screen);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(screen.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        // With no history left, back finishes the screen.
        pressBack(screen);
        assertTrue(screen.isFinishing());
    }

    private static void pressBack(Html112164 screen) {
        // A full press is sent, down then up, since the platform tracks the back key on down and
        // acts on up.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void homeReturnsToTheDashboard() {
        Html112164 screen = open(null);
        // Home goes through AppActions.handleMenuItem, which starts the dashboard with CLEAR_TOP
        // and SINGLE_TOP.
        assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Dashboard112163.class.getName(), next.getComponent().getClassName());
    }
}
