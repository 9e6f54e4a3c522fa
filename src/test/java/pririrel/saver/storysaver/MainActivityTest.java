/*
 * Checks MainActivity's own behaviour: the three tabs, the storage permission flow, the drawer's
 * folder switch and store actions, the menu button, the first-run guide, double back to exit and
 * the banner container. Most tests start through startMain, which grants the permission and fixes
 * the first-run flag. The permission and tutorial tests build the activity directly when the flag
 * or grant must be left as it is. Status lists are read from the adapters' static statuses fields
 * after waiting, since they fill on worker threads.
 */
package pririrel.saver.storysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import pririrel.saver.storysaver.activities.MainActivity;
import pririrel.saver.storysaver.adapters.ImagesAdapter;
import pririrel.saver.storysaver.utils.StoragePaths;
import smartdevelop.ir.eram.showcaseviewlib.GuideView;

public class MainActivityTest extends AppTestSupport {

    @Test
    public void startShowsTheThreeTabs() {
        // With false, the first-run guide is not shown over the screen.
        MainActivity main = startMain(false).get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Images", tabs.getTabAt(0).getText());
        assertEquals("Videos", tabs.getTabAt(1).getText());
        assertEquals("Saved", tabs.getTabAt(2).getText());
        // MyApp ran first and applied its Firestore settings
        assertEquals(-1L, FirebaseFirestore.getInstance().getFirestoreSettings().getCacheSizeBytes());
    }

    @Test
    public void storagePermissionIsAskedThenGrantOrDenyDecides() {
        // The activity is built directly rather than through startMain, so the permission is not
        // held and setup requests it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        assertEquals(permission, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Until the permission is granted, the pager gets no adapter.
        assertNull(pager.getAdapter());

        // A denial only shows the toast. A later grant on the same activity is enough to install
        // the three-page adapter, without a restart.
        main.onRequestPermissionsResult(1, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Sorry, this app requires external storage permission.", ShadowToast.getTextOfLatestToast());
        assertNull(pager.getAdapter());

        main.onRequestPermissionsResult(1, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void drawerSwitchesBetweenBusinessAndNormalStatuses() throws Exception {
        // One file goes in each folder under different names, so the first listed title shows
        // which folder was read.
        writeFile(StoragePaths.whatsAppStatusDir, "normal.jpg", "n");
        writeFile(StoragePaths.businessStatusDir, "business.jpg", "b");
        MainActivity main = startMain(false).get();
        NavigationView nav = main.findViewById(R.id.nav_view);

        nav.getMenu().performIdentifierAction(R.id.nav_business, 0);
        assertEquals("Changed to business Statuses.", ShadowToast.getTextOfLatestToast());
        // The switch reloads on a worker thread, so this waits. The static list can still hold the
        // normal folder's result or be null, and only a first title of business.jpg proves the new
        // read.
        settleUntil(() -> ImagesAdapter.statuses != null && ImagesAdapter.statuses.get(0).getTitle().equals("business.jpg"));
        assertEquals("business.jpg", ImagesAdapter.statuses.get(0).getTitle());

        nav.getMenu().performIdentifierAction(R.id.nav_normal, 0);
        assertEquals("Changed to normal Statuses.", ShadowToast.getTextOfLatestToast());
        settleUntil(() -> ImagesAdapter.statuses.get(0).getTitle().equals("normal.jpg"));
        assertEquals("normal.jpg", ImagesAdapter.statuses.get(0).getTitle());
    }

    @Test
    public void drawerAndHeaderOpenTheStore() {
        MainActivity main = startMain(false).get();
        NavigationView nav = main.findViewById(R.id.nav_view);

        // performIdentifierAction runs the navigation item listener as a tap on the item would.
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Robolectric records a started intent even when nothing resolves it unless activity
        // checking is on, so the market URI is the one recorded here.
        assertEquals("market://details?id=pririrel.saver.storysaver", rate.getDataString());

        nav.getMenu().performIdentifierAction(R.id.nav_more, 0);
        assertEquals("market://search?q=pub:Pririrel", shadowOf(main).getNextStartedActivity().getDataString());

        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // Only the link is checked, because the rest of the text comes from the share_app_text
        // resource.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=pririrel.saver.storysaver"));

        // The header icons trigger the same share chooser and the same store page as the drawer
        // items.
        main.findViewById(R.id.img_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        main.findViewById(R.id.img_rate).performClick();
        assertEquals(rate.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutAStoreAppRateOpensTheStoreInABrowser() throws Exception {
        MainActivity main = startMain(false).get();
        // With activity checking on, an intent with no matching activity throws
        // ActivityNotFoundException. That is what sends openStore to its fallback.
        shadowOf(app).checkActivities(true);
        // The made-up browser below accepts https VIEW intents with the DEFAULT category, which
        // started intents need to resolve. Since the market scheme has no handler, only the web
        // intent succeeds.
        android.content.ComponentName browser = new android.content.ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        android.content.IntentFilter web = new android.content.IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

        main.findViewById(R.id.img_rate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=pririrel.saver.storysaver",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuButtonOpensTheDrawer() {
        MainActivity main = startMain(false).get();
        main.findViewById(R.id.img_menu).performClick();
        // The drawer's open animation advances when the view draws, so drawing the decor view 30
        // times with 20 ms idles, about 600 ms, carries it to fully open.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            main.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        android.support.v4.widget.DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.nav_view)));
    }

    @Test
    public void tutorialRunsOnFirstStartOnlyAndClearsFirstRun() {
        // With true, FIRST_RUN is set and the guide appears at start.
        MainActivity main = startMain(true).get();
        String[] titles = {"Image Statuses", "Video Statuses", "Saved Statuses"};
        for (String title : titles) {
            // Each click dismisses the current guide step and shows the next, in the order Images,
            // Videos, Saved.
            GuideView step = guideOn(main);
            assertTrue(hasText(step, title));
            step.performClick();
        }
        // After the third step no guide view remains, and FIRST_RUN has been stored as false.
        assertNull(guideOn(main));
        assertFalse(main.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getBoolean("FIRST_RUN", true));

        // This activity is built directly so the stored false is not overwritten, and no guide
        // appears.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(guideOn(again));
    }

    @Test
    public void backLeavesOnlyOnASecondPressWithinTwoSeconds() {
        MainActivity main = startMain(false).get();
        // The first press only warns and starts a two-second window.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());

        // Advancing the clock by 2001 ms closes the window, so the next press counts as a new
        // first press. Only the press right after it, inside the window, finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        main.onBackPressed();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void withNoAdFillTheFacebookBannerEndsInBannerContainer() {
        MainActivity main = startMain(false).get();
        // No ad is filled in this environment. The native container stays hidden, and exactly one
        // AdView ends up in banner_container.
        assertEquals(View.GONE, main.findViewById(R.id.native_banner_container).getVisibility());
        LinearLayout banner = main.findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    /**
     * Guide views are added as direct children of the decor view, so only that level is searched,
     * and the first one found is returned.
     */
    private static GuideView guideOn(MainActivity main) {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) {
                return (GuideView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The search is depth-first over the whole tree. contentEquals is used because getText returns
     * a CharSequence that may be a Spanned, which String.equals would never match.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof android.widget.TextView) {
            return text.contentEquals(((android.widget.TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
