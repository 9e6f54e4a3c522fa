/*
 * Holds the display width and the intents behind the drawer and header store and share actions.
 * moreApps and rateApp both go through openStore, which first tries the store app's market scheme
 * and, only when no activity takes that intent, opens the same page on the web store address.
 * shareApp always goes through a system chooser. Its text carries a web store link built from the
 * running package name, so it works without a store app.
 */
package pririrel.saver.storysaver.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import pririrel.saver.storysaver.R;

/**
 * Screen size for the grid cells, and the store links of the drawer and the header.
 */
public class DisplayUtils {
    private static final String STORE_APP = "market://";
    private static final String STORE_WEB = "https://play.google.com/store/apps/";

    private final Context context;

    public DisplayUtils(Context context) {
        this.context = context;
    }

    /**
     * The width is in raw pixels from the current display metrics, not density-independent units,
     * so callers dividing it into grid cells get pixel sizes.
     */
    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Opens the store's list of the publisher's apps.
     */
    public void moreApps() {
        // The publisher name from the developer_name resource is URI-encoded so spaces or symbols
        // in it cannot break the query.
        String publisher = Uri.encode(context.getString(R.string.developer_name));
        // The same encoded name feeds a publisher search in the store app and a developer page on
        // the web.
        openStore("search?q=pub:" + publisher, "developer?id=" + publisher);
    }

    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text,
                context.getString(R.string.app_name), STORE_WEB + "details?id=" + context.getPackageName()));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_app_title)));
    }

    /**
     * Opens the store page of the package, in the store app when one is installed, else in a
     * browser.
     */
    public void rateApp(String packageName) {
        openStore("details?id=" + packageName, "details?id=" + packageName);
    }

    private void openStore(String appPath, String webPath) {
        try {
            // The market scheme is tried first. Starting an intent that no activity can handle
            // throws ActivityNotFoundException, and that is what selects the web fallback below.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_APP + appPath)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB + webPath)));
        }
    }
}
