/*
 * Base for the Robolectric tests that drive the app's activities. Each test gets a fresh
 * Application and an emptied /storage/emulated/0, which the shadow environment reports as external
 * storage. Tests write their status files with writeFile and start MainActivity with startMain.
 * After anything that loads on a worker thread they call settle or settleUntil, because the lists
 * fill in the background and post back to the main looper. tabView, grid and pullToRefresh reach
 * the tab fragments the way a user would, and openViewer follows the intent that a cell tap
 * started.
 */
package pririrel.saver.storysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import pririrel.saver.storysaver.activities.MainActivity;
import pririrel.saver.storysaver.activities.ShowSavedStatusActivity;
import pririrel.saver.storysaver.adapters.TabsAdapter;

/**
 * Runs the app under Robolectric on the fixed status folders, which each test fills with small
 * files of its own and which are removed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /**
     * This is an absolute path on the machine running the tests. Setup and teardown delete
     * everything beneath it.
     */
    protected static final File STORAGE = new File("/storage/emulated/0");

    protected Application app;

    @Before
    public void setUpStorage() {
        app = RuntimeEnvironment.getApplication();
        // as on a device, where /storage/emulated/0 is the external storage
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        // Clearing before as well as after means a run that died before its teardown cannot leave
        // files that change the next test's lists.
        deleteRecursively(STORAGE);
    }

    @After
    public void tearDownStorage() {
        deleteRecursively(STORAGE);
    }

    /**
     * Missing parent folders are created, and an existing file of the same name is overwritten.
     * The content is stored as UTF-8, so "a" gives a one-byte file. The File is returned so
     * callers can later check whether it still exists.
     */
    protected static File writeFile(File dir, String name, String content) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return file;
    }

    /**
     * Deletion is depth-first because File.delete cannot remove a non-empty folder. listFiles
     * returns null for a plain file or a missing path, which ends the recursion. The result of
     * delete is ignored, so a missing STORAGE is not an error.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /** Starts the launcher activity with the storage permission held, the tutorial already seen or not. */
    protected ActivityController<MainActivity> startMain(boolean firstRun) {
        // The permission is granted before the activity is built, so its setup finds it held and
        // gives the pager an adapter without going through the request result.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // commit writes synchronously, so the flag is stored before the activity reads it during
        // setup. The file and key names must match the ones the app reads.
        app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit().putBoolean("FIRST_RUN", firstRun).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    /** Opens the viewer with the intent that the given activity started last. */
    protected ShowSavedStatusActivity openViewer(MainActivity main) {
        // getNextStartedActivity consumes the recorded intent, so a second call for the same tap
        // returns null.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowSavedStatusActivity.class.getName(), intent.getComponent().getClassName());
        ShowSavedStatusActivity viewer = Robolectric.buildActivity(ShowSavedStatusActivity.class, intent).setup().get();
        settle();
        return viewer;
    }

    /** Lets worker threads finish and the main looper run what they post, layout frames included. */
    protected static void settle() {
        // Fifteen rounds, each advancing the looper clock by 50 ms and sleeping 20 ms of real
        // time, give about 750 ms of app time and 300 ms of wall time. The clock advance runs
        // delayed posts such as layout frames. The sleep lets worker threads progress.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    protected static void settleUntil(BooleanSupplier condition) {
        // The condition is checked before each of at most 40 settle rounds, about 12 s of sleeping
        // in the worst case. Nothing fails on timeout, so callers assert afterwards. The final
        // settle lets whatever followed the condition's change also run.
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            settle();
        }
        settle();
    }

    protected static View tabView(MainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Selecting the page makes the pager attach that fragment, and settling lets its view lay
        // out before getView is read.
        pager.setCurrentItem(position);
        settle();
        return ((TabsAdapter) pager.getAdapter()).getItem(position).getView();
    }

    protected static RecyclerView grid(MainActivity main, int position) {
        return tabView(main, position).findViewById(R.id.recyclerView);
    }

    /** What a pull-down gesture ends in: the spinner shows and the tab's refresh listener runs. */
    protected static void pullToRefresh(View tab) throws Exception {
        pullToRefresh(tab, 1);
    }

    /** Pulls again at once each time, while the load that the last pull began still runs. */
    protected static void pullToRefresh(View tab, int pulls) throws Exception {
        SwipeRefreshLayout refresh = tab.findViewById(R.id.refreshLayout);
        // The listener is read by reflection because SwipeRefreshLayout has no public way to fire
        // it without a touch gesture. If the private field is renamed, getDeclaredField throws
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        for (int i = 0; i < pulls; i++) {
            // As in a real pull, the spinner is turned on before the listener runs. With pulls of
            // 2, the second onRefresh starts while the first load is still running.
            refresh.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        }
        settle();
        // After settling, the tab must have cleared the spinner itself, so every load, including
        // an overlapped one, has to end by turning it off.
        assertFalse(refresh.isRefreshing());
    }
}
