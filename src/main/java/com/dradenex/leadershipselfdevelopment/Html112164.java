/*
 * Activity showing a WebView that loads either a default page from a string resource or an asset
 * page named in the launch intent. LinkWebViewClient decides for each link whether the WebView
 * loads it or an external app gets it through an intent, and it records lastUrl so an about:blank
 * load can repeat the last hand-off or reload. PermissionChromeClient turns WebView geolocation
 * prompts into runtime permission requests, parking the callback and origin until
 * onRequestPermissionsResult or the rationale dialog answers. A refresh menu item shows progress
 * while pageLoading is set, and the lifecycle methods forward pause and resume to the WebView and
 * to cookie syncing.
 */
package com.dradenex.leadershipselfdevelopment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html112164 extends AndromoActivity {
    /**
     * Shared by all instances; isFeatureEnabled asks it about the "none" key.
     */
    private static FeatureChecker featureChecker = new FeatureChecker();

    /**
     * Fine and coarse location are requested together with request code 1, which
     * onRequestPermissionsResult matches.
     */
    private static String[] LOCATION_PERMISSIONS = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION };

    WebView webView;

    /**
     * -1 until onCreate fills it from AppActions.findActivityIndex; the guard there means it is
     * looked up only once.
     */
    int navigationIndex = -1;
    private int pendingIndex = -1;
    /**
     * Selects between handleUrl's two routing branches. When true, sms links are not intercepted
     * and non-web links are converted and opened outside. When false, the WebView loads ordinary
     * links and an about:blank load repeats the last hand-off.
     */
    private boolean useExternalHandling = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * locationEnabled gates both the WebView geolocation setting and every prompt answer;
     * zoomEnabled feeds the five zoom and viewport settings in onCreate.
     */
    private boolean locationEnabled = false;
    private boolean zoomEnabled = true;

    /**
     * Hold a pending geolocation prompt from the point it needs a permission request until it is
     * answered; onRequestPermissionsResult clears both after invoking.
     */
    private GeolocationPermissions.Callback locationCallback = null;
    private String locationOrigin = null;

    private final class LinkWebViewClient extends WebViewClient {
        /**
         * Last URL the WebView loaded or handed to another app, starting empty; the about:blank
         * branch replays or reloads it.
         */
        String lastUrl = "";

        /**
         * API 24+ form of the callback; both forms end in handleUrl.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed so the WebView loads nothing, and lastUrl takes that
            // value.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            return handleUrl(view, Uri.parse(url));
        }

        /**
         * Returns true when the link was dealt with here and the WebView must not load it, and
         * false to let the WebView load it. Checks run in order: app URIs, tel, sms/smsto (only
         * without external handling), mailto, geo, market and vnd.youtube, then the external or
         * in-WebView branch.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            final String uriString = uri.toString();

            // A failed launch only shows a toast with the link's display name; the link is still
            // consumed.
            if (UrlUtils.isAppUri(uri)) {
                boolean appStarted = IntentUtils.launchUri(Html112164.this, uri);
                if (!appStarted) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.getDisplayName(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // The number is normalized first and opens the dialer with ACTION_DIAL, which does
                // not place the call.
                startIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UrlUtils.normalizeTelUri(uri), 5432), R.string.dialer_not_available);
                return true;
            }

            // With external handling on, sms links skip this and reach the external conversion
            // further down.
            if (!useExternalHandling) {
                if ("sms".equals(scheme) || "smsto".equals(scheme)) {
                    startIntentForUri(IntentFactory.prepareUri(uri, 5432), scheme);
                    return true;
                }
            }

            // Each of these schemes opens with ACTION_VIEW, and if no app takes it, a
            // scheme-specific toast is shown.
            if ("mailto".equals(scheme)) {
                startIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }
            if ("geo".equals(scheme)) {
                startIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }
            if ("market".equals(scheme)) {
                startIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }
            if ("vnd.youtube".equals(scheme)) {
                startIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }

            if (useExternalHandling) {
                Uri intentUri = null;
                String intentUriString = null;
                try {
                    // web urls are left to the WebView
                    if (UrlUtils.isWebUrl(uri)) {
                        lastUrl = uriString;
                        return false;
                    }

                    // Any exception from converting or opening lands in the catch below; a missing
                    // app only shows a toast and the link still counts as handled.
                    intentUri = IntentFactory.toExternalUri(uri);
                    intentUriString = intentUri.toString();

                    try {
                        IntentUtils.openUrl(view.getContext(), intentUriString);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = intentUriString;
                    return true;

                } catch (Exception ex) {
                    if (UrlUtils.isWebUrl(uri)) {
                        Toast.makeText(
                                getApplicationContext(),
                                getString(R.string.failed_to_open_url, UrlUtils.formatDisplayName(UrlUtils.getDisplayName(uri))),
                                Toast.LENGTH_SHORT).show();
                    } else if (intentUri != null) {
                        Toast.makeText(
                                getApplicationContext(),
                                getString(R.string.failed_to_open_url, UrlUtils.getDisplayName(intentUri)),
                                Toast.LENGTH_SHORT).show();
                        lastUrl = intentUriString;
                        return true;
                    } else {
                        Toast.makeText(
                                getApplicationContext(),
                                getString(R.string.failed_to_open_url, UrlUtils.getDisplayName(uri)),
                                Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = uriString;
                    return true;
                }
            } else {
                // This asset URL goes straight to the WebView and does not change lastUrl.
                if ("file:///android_asset/webkit/".equals(uriString)) {
                    return false;
                }

                // about:blank repeats the previous step: if lastUrl's scheme is one of those
                // handed to other apps, that hand-off runs again; otherwise the WebView reloads
                // lastUrl.
                if ("about:blank".equalsIgnoreCase(uriString)) {
                    Uri lastUri = Uri.parse(lastUrl);
                    boolean repeatHandoff = false;
                    if (lastUri != null) {
                        String lastScheme = lastUri.getScheme();
                        repeatHandoff = ("andromo".equals(lastScheme)
                            || "tel".equals(lastScheme)
                            || "mailto".equals(lastScheme)
                            || "geo".equals(lastScheme)
                            || "market".equals(lastScheme)
                            || "vnd.youtube".equals(lastScheme)
                            || "sms".equals(lastScheme)
                            || "smsto".equals(lastScheme));
                    }
                    if (repeatHandoff) {
                        // lastUri has one of the listed schemes, so this call is handled before the
                        // about:blank branch and cannot come back here.
                        handleUrl(view, lastUri);
                        return true;
                    }

                    view.loadUrl(lastUrl);
                    return true;
                }

                // Ordinary links are recorded and loaded by the WebView.
                lastUrl = uriString;
                return false;
            }
        }

        /**
         * lastUrl is set before trying, so even a failed attempt is what about:blank will replay.
         * Any exception shows a generic toast and yields false.
         */
        private boolean startIntentForUri(Uri uri, String scheme) {
            boolean handled = false;
            lastUrl = uri.toString();
            try {
                Intent intent = IntentUtils.createSmsIntent(uri, scheme);
                startActivity(intent);
                handled = true;
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return handled;
        }

        /**
         * Like startIntentForUri, but with a caller-chosen message; a messageId of 0 skips the
         * toast.
         */
        private boolean startIntent(String action, Uri uri, int messageId) {
            boolean handled = false;

            lastUrl = uri.toString();

            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                handled = true;
            } catch (Exception ex) {
                if (messageId != 0) Toast.makeText(getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
            }

            return handled;
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
            // do nothing
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Clearing pageLoading and the action view puts back the plain refresh icon. Cookies
            // are synced to storage after each page.
            Html112164.this.pageLoading = false;

            if (refreshMenuItem != null) {
                MenuItemCompat.setActionView(refreshMenuItem, null);
            }

            CookieSyncManager.getInstance().sync();
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Setting pageLoading lets onCreateOptionsMenu start the spinner if the menu is built
            // after the page started.
            Html112164.this.pageLoading = true;
            startRefreshAnimation();
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // do nothing
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

    private boolean pageLoading = false;

    private final class PermissionChromeClient extends WebChromeClient {
        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                                  long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, for example 10 MB for an estimate of 5 MB.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, GeolocationPermissions.Callback callback) {
            // The origin gets access only when the feature is on and both permissions are already
            // granted; the final false means the answer is not retained. A feature that is off
            // always denies.
            if (locationEnabled) {
                if (ContextCompat.checkSelfPermission(Html112164.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Html112164.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    // Parked so that the dialog, the cancel listener or onRequestPermissionsResult
                    // can answer the prompt later.
                    locationCallback = callback;
                    locationOrigin = origin;

                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html112164.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(Html112164.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                        String message = getString(R.string.location_permission_request);

                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // OK goes on to the system permission request; Cancel or
                                // dismissing the dialog denies the origin.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html112164.this, LOCATION_PERMISSIONS, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        locationCallback.invoke(locationOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface arg0) {
                                locationCallback.invoke(locationOrigin, false, false);
                            }
                        };

                        new AlertDialog.Builder(Html112164.this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener)
                                .setOnCancelListener(onCancelListener)
                                .create()
                                .show();
                    } else {
                        ActivityCompat.requestPermissions(Html112164.this, LOCATION_PERMISSIONS, 1);
                    }
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Counts as allowed only if results are non-empty and every entry is granted; an empty
        // array, as when the request is interrupted, denies. Other request codes go to the parent.
        if (requestCode == 1 && locationCallback != null && locationOrigin != null) {
            boolean allAllowed = false;
            if (grantResults.length > 0) {
                allAllowed = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allAllowed = false;
                        break;
                    }
                }
            }
            locationCallback.invoke(locationOrigin, allAllowed, false);
            locationCallback = null;
            locationOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Html112164_activity_title);
    }

    @Override
    protected final boolean isFeatureEnabled() {
        return featureChecker.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.webview_main);
    }

    @Override
    public final void setupAds() {
        super.setupAds();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // Puts the banner into contentAdLayout at the default position.
        AdManager.showAdAt(this, adLayout, AdSettings.AdPosition.DEFAULT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first; the activity only handles it once there
        // is no page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing the WebView stops its work while hidden, and cookie syncing stops until onResume
        // restarts it.
        invokeWebViewMethod("onPause");

        CookieSyncManager.getInstance().stopSync();
    }

    /**
     * Looks up a public no-argument WebView method by name and calls it. Reflection failures are
     * ignored, so if the method is missing, nothing happens.
     */
    private void invokeWebViewMethod(String name) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        invokeWebViewMethod("onResume");

        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Index of this screen, looked up once per instance.
        if (navigationIndex == -1) navigationIndex = AppActions.findActivityIndex(this);

        setActivityTitle(R.string.Html112164_activity_title);

        // The sync manager must exist before getInstance is used in the page callbacks, onPause
        // and onResume, so it is created before any page loads.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new PermissionChromeClient());
        if (locationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new LinkWebViewClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web databases are stored under this app's data directory.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // On Lollipop and later, mixed content and third-party cookies are allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Pinch zoom is on when zoomEnabled is set, but the on-screen zoom buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads open in an app registered for the URL and MIME type, and IntentUtils.openUrl
        // is the fallback if none exists.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    IntentUtils.openUrl(webView.getContext(), url);
                }
            }
        });

        String pageToNavigate = "";
        Intent intent = getIntent();
        if (intent != null) {
            pageToNavigate = intent.getStringExtra(IntentUtils.NAVIGATION_PAGE);
        }
        if (pageToNavigate == null || pageToNavigate.equals("")) {
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html112164_webview_content));
            }
        } else {
            pageToNavigate = "file:///android_asset/Html112164" + pageToNavigate;
            if (isWithinAssetFolder(pageToNavigate)) {
                webView.loadUrl(pageToNavigate);
            } else {
                webView.loadUrl(getString(R.string.Html112164_webview_content));
            }
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdManager.showAdAt(this, adLayout, AdSettings.AdPosition.DEFAULT);
    }

    /**
     * Returns false for a missing path, for any backslash in the path or the full URL, and for any
     * "." or ".." path segment. It does not check the prefix, which the caller builds.
     */
    private static boolean isWithinAssetFolder(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (path == null || path.indexOf('\\') >= 0 || url.indexOf('\\') >= 0) {
            return false;
        }
        for (String segment : uri.getPathSegments()) {
            if ("..".equals(segment) || ".".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null until the menu is created; the spinner start and stop both check for that.
     */
    MenuItem refreshMenuItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.webview_options_menu, menu);

        refreshMenuItem = menu.findItem(R.id.refresh);

        // Catches a page that started loading before the menu existed.
        if (pageLoading) startRefreshAnimation();

        return super.onCreateOptionsMenu(menu);
    }

    protected final void startRefreshAnimation() {
        if (refreshMenuItem != null) {
            // Swaps the icon for a progress view until onPageFinished clears it.
            MenuItemCompat.setActionView(refreshMenuItem, R.layout.refresh_progress);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh reloads the current page and is consumed even when there is no WebView.
        if (item.getItemId() == R.id.refresh) {
            if (webView != null) {
                webView.reload();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // WebView history is added after the parent state; onCreate restores it only when no
        // navigation page is given.
        webView.saveState(state);
    }
}
