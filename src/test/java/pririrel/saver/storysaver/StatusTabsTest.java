/*
 * Checks what the three tabs list and the text they show when they list nothing. The status folder
 * gets names in scrambled order, plus a .txt and an upper-case .JPG that no tab may list. The
 * Images tab keeps .jpg and .png, the Videos tab keeps .mp4, and the Saved tab keeps both kinds
 * from the save folder, each sorted by name. Results are read from the adapters' static statuses
 * lists, and the on-screen cell count confirms the grid drew them.
 */
package pririrel.saver.storysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pririrel.saver.storysaver.activities.MainActivity;
import pririrel.saver.storysaver.adapters.ImagesAdapter;
import pririrel.saver.storysaver.adapters.SavedAdapter;
import pririrel.saver.storysaver.adapters.VideosAdapter;
import pririrel.saver.storysaver.media.StatusMedia;
import pririrel.saver.storysaver.utils.StoragePaths;

public class StatusTabsTest extends AppTestSupport {
    private static final File SAVED = new File(StoragePaths.saveDirectory);

    private static void fillStatusFolder() throws Exception {
        // Each file's content is its name, so no file is empty.
        for (String name : new String[]{"c.png", "a.jpg", "e.mp4", "b.jpg", "d.txt", "f.JPG"}) {
            writeFile(StoragePaths.whatsAppStatusDir, name, name);
        }
    }

    private static List<String> titles(List<StatusMedia> statuses) {
        List<String> titles = new ArrayList<>();
        for (StatusMedia status : statuses) {
            titles.add(status.getTitle());
        }
        return titles;
    }

    private static String emptyText(MainActivity main, int tab) {
        TextView text = tabView(main, tab).findViewById(R.id.text);
        // A hidden text reads as an empty string, so a tab that shows its grid instead of a
        // message compares equal to "".
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    @Test
    public void imagesTabListsImagesSortedByName() throws Exception {
        fillStatusFolder();
        MainActivity main = startMain(false).get();
        RecyclerView grid = grid(main, 0);
        // Sorting puts a, b and c first. d.txt, e.mp4 and f.JPG are left out, the last because of
        // its upper-case extension.
        assertEquals(List.of("a.jpg", "b.jpg", "c.png"), titles(ImagesAdapter.statuses));
        assertEquals(3, grid.getChildCount());
        assertEquals("", emptyText(main, 0));
    }

    @Test
    public void videosTabListsOnlyMp4() throws Exception {
        fillStatusFolder();
        // A second video is added so sorting is visible: a.mp4 comes before e.mp4.
        writeFile(StoragePaths.whatsAppStatusDir, "a.mp4", "a");
        MainActivity main = startMain(false).get();
        assertEquals(2, grid(main, 1).getChildCount());
        assertEquals(List.of("a.mp4", "e.mp4"), titles(VideosAdapter.statuses));
    }

    @Test
    public void savedTabListsSavedMediaAndRefreshes() throws Exception {
        // The save folder mixes images and videos, and w.txt is left out. The sort gives x.mp4,
        // y.png, z.jpg.
        for (String name : new String[]{"z.jpg", "x.mp4", "y.png", "w.txt"}) {
            writeFile(SAVED, name, name);
        }
        MainActivity main = startMain(false).get();
        assertEquals(3, grid(main, 2).getChildCount());
        assertEquals(List.of("x.mp4", "y.png", "z.jpg"), titles(SavedAdapter.statuses));

        // A file added after the first load appears only after a refresh, and v.jpg sorts to the
        // front.
        writeFile(SAVED, "v.jpg", "v");
        pullToRefresh(tabView(main, 2));
        assertEquals(List.of("v.jpg", "x.mp4", "y.png", "z.jpg"), titles(SavedAdapter.statuses));
    }

    @Test
    public void aPullWhileTheLastLoadRunsListsEachStatusOnce() throws Exception {
        fillStatusFolder();
        writeFile(SAVED, "s.jpg", "s");
        MainActivity main = startMain(false).get();
        // Two pulls in a row start a load while the last one runs. Each tab must still list every
        // status once, not the two loads' results appended together.
        pullToRefresh(tabView(main, 0), 2);
        assertEquals(List.of("a.jpg", "b.jpg", "c.png"), titles(ImagesAdapter.statuses));
        pullToRefresh(tabView(main, 1), 2);
        assertEquals(List.of("e.mp4"), titles(VideosAdapter.statuses));
        pullToRefresh(tabView(main, 2), 2);
        assertEquals(List.of("s.jpg"), titles(SavedAdapter.statuses));
        assertEquals(1, grid(main, 2).getChildCount());
    }

    @Test
    public void imagesTabRefreshesFromAnEmptyFolder() throws Exception {
        // The folder exists but is empty, so after a pull the tab shows the download_image text
        // instead of a grid.
        StoragePaths.whatsAppStatusDir.mkdirs();
        MainActivity main = startMain(false).get();
        pullToRefresh(tabView(main, 0));
        assertEquals(main.getString(R.string.download_image), emptyText(main, 0));

        writeFile(StoragePaths.whatsAppStatusDir, "a.jpg", "a");
        pullToRefresh(tabView(main, 0));
        assertEquals(List.of("a.jpg"), titles(ImagesAdapter.statuses));
        assertEquals(1, grid(main, 0).getChildCount());
    }

    @Test
    public void emptyStatesTellWhyNothingShows() throws Exception {
        MainActivity main = startMain(false).get();
        // With no folders at all, every tab, Saved included, shows the No_Whatsapp text.
        String noFolder = main.getString(R.string.No_Whatsapp);
        assertEquals(noFolder, emptyText(main, 0));
        assertEquals(noFolder, emptyText(main, 1));
        assertEquals(noFolder, emptyText(main, 2));

        // the business folder exists, the normal one (the chosen type) does not
        StoragePaths.businessStatusDir.mkdirs();
        main = startMain(false).get();
        assertEquals(main.getString(R.string.empty_status), emptyText(main, 0));

        // With only a video present, the Images tab and the empty Saved folder show
        // download_image, while the Videos tab shows its grid.
        writeFile(StoragePaths.whatsAppStatusDir, "only.mp4", "v");
        SAVED.mkdirs();
        main = startMain(false).get();
        String nothingYet = main.getString(R.string.download_image);
        assertEquals(nothingYet, emptyText(main, 0));
        assertEquals("", emptyText(main, 1));
        assertEquals(nothingYet, emptyText(main, 2));
    }

    @Test
    public void deletingASavedStatusAsksFirst() throws Exception {
        File keep = writeFile(SAVED, "a.jpg", "a");
        File gone = writeFile(SAVED, "b.mp4", "b");
        MainActivity main = startMain(false).get();
        RecyclerView grid = grid(main, 2);

        // Sorted by name, position 0 is a.jpg. The negative button must leave both the file and
        // the list untouched.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        settle();
        assertTrue(keep.exists());
        assertEquals(2, SavedAdapter.statuses.size());

        // Position 1 is b.mp4, and video cells show the play icon.
        View row = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.play).getVisibility());
        row.findViewById(R.id.delete).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The deletion finishes off the main thread, so this waits until the file is gone before
        // checking the list and grid.
        settleUntil(() -> !gone.exists());
        assertFalse(gone.exists());
        assertTrue(keep.exists());
        assertEquals(List.of("a.jpg"), titles(SavedAdapter.statuses));
        assertEquals(1, grid.getChildCount());
        assertEquals("Deleted successfully.", ShadowToast.getTextOfLatestToast());
    }

    private static void clickDialogButton(int which) {
        // The dialog is cast to the support AlertDialog to reach getButton. Its message is checked
        // first, so a different dialog fails here.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you really want to Delete?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(which).performClick();
    }
}
