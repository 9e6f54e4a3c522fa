/*
 * Checks ShowSavedStatusActivity, the pager that shows one status at a time. The viewer is started
 * with an "action" extra naming the list (images, videos or saved) and a "file_path" extra naming
 * the start item. It pages through the list held in the matching adapter's static statuses. Most
 * tests open the viewer by tapping a grid cell through openFromTab. The last two set the static
 * list by constructing an adapter and start the viewer with a hand-made intent. Together they
 * cover paging, video start, saving with a media scan, sharing through a content URI, and lists
 * that are read after the screen shows.
 */
package pririrel.saver.storysaver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import pririrel.saver.storysaver.activities.MainActivity;
import pririrel.saver.storysaver.activities.ShowSavedStatusActivity;
import pririrel.saver.storysaver.adapters.ImagesAdapter;
import pririrel.saver.storysaver.adapters.SavedAdapter;
import pririrel.saver.storysaver.adapters.VideosAdapter;
import pririrel.saver.storysaver.media.StatusMedia;
import pririrel.saver.storysaver.utils.StoragePaths;

public class ViewerTest extends AppTestSupport {

    /**
     * Each call starts a fresh MainActivity, which reloads every list. So opening from the Saved
     * tab after a save sees the copied file.
     */
    private ShowSavedStatusActivity openFromTab(int tab, int cell) {
        MainActivity main = startMain(false).get();
        grid(main, tab).findViewHolderForAdapterPosition(cell).itemView.performClick();
        return openViewer(main);
    }

    @Test
    public void tappingACellOpensTheViewerThereAndNextPreviousMove() throws Exception {
        for (String name : new String[]{"a.jpg", "b.jpg", "c.png"}) {
            writeFile(StoragePaths.whatsAppStatusDir, name, name);
        }
        // Sorted by name, cell 1 is b.jpg, so the pager opens on page 1 of 3.
        ShowSavedStatusActivity viewer = openFromTab(0, 1);
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        viewer.findViewById(R.id.next_button).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Pressing next on the last page keeps it at 2, with no wrap to the start.
        viewer.findViewById(R.id.next_button).performClick();
        assertEquals(2, pager.getCurrentItem());
        viewer.findViewById(R.id.previous_button).performClick();
        assertEquals(1, pager.getCurrentItem());
        viewer.findViewById(R.id.back_button).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aVideoPlaysOncePreparedAndItsPlayIconTapped() throws Exception {
        writeFile(StoragePaths.whatsAppStatusDir, "clip.mp4", "video");
        ShowSavedStatusActivity viewer = openFromTab(1, 0);
        // Pages are found by the tag "viewRoot" plus their position.
        View page = viewer.findViewById(R.id.viewpager).findViewWithTag("viewRoot0");
        VideoView video = page.findViewById(R.id.videoView);
        View play = page.findViewById(R.id.play);
        ShadowVideoView shadowVideo = shadowOf(video);

        // Before the video is prepared, a tap must not start playback.
        play.performClick();
        assertNotEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());

        // Robolectric never prepares media by itself, so the prepared listener is fired by hand.
        // After that, a tap starts the video and hides the icon.
        shadowVideo.getOnPreparedListener().onPrepared(null);
        play.performClick();
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());
        assertEquals(View.GONE, play.getVisibility());
    }

    @Test
    public void saveCopiesTheStatusIntoTheSaverFolder() throws Exception {
        File status = writeFile(StoragePaths.whatsAppStatusDir, "a.jpg", "picture bytes");
        ShowSavedStatusActivity viewer = openFromTab(0, 0);
        viewer.findViewById(R.id.download_button).performClick();

        File saved = new File(StoragePaths.saveDirectory, "a.jpg");
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("Download complete.", ShadowToast.getTextOfLatestToast());
        // The last broadcast is a media scanner request whose path is the saved copy.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved.getAbsolutePath(), new File(scan.getData().getPath()).getAbsolutePath());

        ShowSavedStatusActivity savedViewer = openFromTab(2, 0);
        // A status opened from the Saved tab hides the download button.
        assertEquals(View.GONE, savedViewer.findViewById(R.id.download_button).getVisibility());
    }

    @Test
    public void shareSendsTheFileThroughAChooser() throws Exception {
        File status = writeFile(StoragePaths.whatsAppStatusDir, "a.png", "p");
        ShowSavedStatusActivity viewer = openFromTab(0, 0);
        viewer.findViewById(R.id.img_share).performClick();
        // The share intent is built off the main thread, so this waits for it.
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // still returns it.
        settleUntil(() -> shadowOf(viewer).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The read grant flag lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver proves the URI resolves to the shared file, whose
        // content is "p".
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertEquals("p", new String(in.readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void startIndexCountsOnlyStatusItemsAndFallsBackToTheFirst() {
        File a = new File(StoragePaths.whatsAppStatusDir, "a.jpg");
        File b = new File(StoragePaths.whatsAppStatusDir, "b.jpg");
        // Constructing the adapter sets its static statuses list to this one. The viewer skips the
        // null entries, so b.jpg, at list index 3, becomes page 1 of 2.
        new ImagesAdapter(app, new ArrayList<>(Arrays.asList(null, new StatusMedia(a, "a.jpg", a.getPath()), null,
                new StatusMedia(b, "b.jpg", b.getPath()))));
        assertEquals(1, viewerAt(b).getCurrentItem());
        // A file that is not in the list opens on page 0.
        assertEquals(0, viewerAt(new File(StoragePaths.whatsAppStatusDir, "gone.jpg")).getCurrentItem());
    }

    @Test
    public void eachListFillsThePagerWhenItIsReadAfterTheScreenShows() throws Exception {
        File image = writeFile(StoragePaths.whatsAppStatusDir, "a.jpg", "a");
        File video = writeFile(StoragePaths.whatsAppStatusDir, "a.mp4", "v");
        CountDownLatch[] shown = {new CountDownLatch(1), new CountDownLatch(1), new CountDownLatch(1)};
        // Each adapter's static list is replaced with one whose iteration blocks until its latch
        // opens.
        new ImagesAdapter(app, readOnceShown(shown[0], image));
        new VideosAdapter(app, readOnceShown(shown[1], video));
        new SavedAdapter(app, readOnceShown(shown[2], image));
        String[][] opens = {{"images", image.getAbsolutePath()}, {"videos", video.getAbsolutePath()}, {"saved", image.getAbsolutePath()}};
        for (int i = 0; i < opens.length; i++) {
            Intent intent = new Intent().putExtra("action", opens[i][0]).putExtra("file_path", opens[i][1]);
            ShowSavedStatusActivity viewer = Robolectric.buildActivity(ShowSavedStatusActivity.class, intent).setup().get();
            // The latch is released only after setup, so the list is read after the viewer is on
            // screen. The pager must still get its adapter, and the progress bar must end hidden.
            shown[i].countDown();
            settle();
            ViewPager pager = viewer.findViewById(R.id.viewpager);
            assertNotNull(opens[i][0], pager.getAdapter());
            assertEquals(View.GONE, viewer.findViewById(R.id.progress_bar).getVisibility());
        }
    }

    /** A one-status list whose reading waits until the viewer is on screen. */
    private static ArrayList<StatusMedia> readOnceShown(CountDownLatch shown, File file) {
        // Only iterator waits on the latch. size, get and the other methods return at once, and a
        // reader that iterates before the latch is counted down blocks until then.
        return new ArrayList<StatusMedia>(List.of(new StatusMedia(file, file.getName(), file.getPath()))) {
            @Override
            public Iterator<StatusMedia> iterator() {
                try {
                    shown.await();
                } catch (InterruptedException e) {
                    // The interrupt is rethrown unchecked because iterator cannot throw checked
                    // exceptions.
                    throw new IllegalStateException(e);
                }
                return super.iterator();
            }
        };
    }

    private static ViewPager viewerAt(File file) {
        Intent intent = new Intent().putExtra("action", "images").putExtra("file_path", file.getAbsolutePath());
        ShowSavedStatusActivity viewer = Robolectric.buildActivity(ShowSavedStatusActivity.class, intent).setup().get();
        settle();
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        // The list these tests install holds two statuses, so the pager must have exactly two
        // pages.
        assertEquals(2, pager.getAdapter().getCount());
        return pager;
    }
}
