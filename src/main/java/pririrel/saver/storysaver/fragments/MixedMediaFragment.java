/*
 * Lists the saved-media folder on a background thread and shows its MP4, PNG and JPG files in a
 * two-column grid with pull-to-refresh. onViewCreated binds the views and starts the first load,
 * and each swipe starts another. loadMediaFiles checks that the folder exists on the calling
 * thread, then reads and filters it on a new thread. It posts the result back through mainHandler,
 * where items is refilled and a fresh SavedAdapter is attached. The empty-text view reports a
 * missing folder, or a folder that cannot be listed or holds no files.
 */
package pririrel.saver.storysaver.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.widget.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import pririrel.saver.storysaver.R;
import pririrel.saver.storysaver.activities.MainActivity;
import pririrel.saver.storysaver.adapters.SavedAdapter;
import pririrel.saver.storysaver.media.StatusMedia;
import pririrel.saver.storysaver.utils.StoragePaths;

public class MixedMediaFragment extends Fragment {
    RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyText;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Backing list given to each new SavedAdapter. It is changed only on the main thread: at the
     * start of a load, and in the posted block after the background listing finishes.
     */
    private final ArrayList<StatusMedia> items = new ArrayList<>();
    private StatusMedia currentItem;
    private SavedAdapter adapter;
    /**
     * Carries results from the listing thread back to the main looper, because views may only be
     * touched there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private void loadMediaFiles() {
        // Clears the old grid before listing again. When items has entries, adapter is non-null,
        // because items only gains entries in the posted block that also sets adapter.
        if (items.size() > 0) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        // A missing folder is handled synchronously, so no thread is started and the refresh
        // spinner stops at once.
        if (!new File(StoragePaths.saveDirectory).exists()) {
            refreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(getString(R.string.No_Whatsapp));
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // listFiles returns null when the path cannot be listed as a directory, so null
                // and an empty folder both get the download_image message.
                File[] files = new File(StoragePaths.saveDirectory).listFiles();
                if (files == null || files.length <= 0) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached while the thread ran. getString
                            // would then throw, so the update is dropped.
                            if (!isAdded()) return;
                            refreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText(getString(R.string.download_image));
                        }
                    });
                    return;
                }
                // Sorts by pathname. For example, b.mp4, a.jpg and notes.txt come out as a.jpg,
                // b.mp4, notes.txt, and the filter below then keeps a.jpg and b.mp4.
                Arrays.sort(files);
                // Filled here and handed to the grid's list on the main thread.
                final ArrayList<StatusMedia> found = new ArrayList<>();
                for (File file : files) {
                    if (isMediaFile(file)) {
                        currentItem = new StatusMedia(file, file.getName(), file.getAbsolutePath());
                        found.add(currentItem);
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        progressBar.setVisibility(View.GONE);
                        emptyText.setVisibility(View.GONE);
                        items.clear();
                        items.addAll(found);
                        // A new adapter is built on every load instead of notifying the old one,
                        // so the grid shows exactly what items now holds.
                        adapter = new SavedAdapter(getActivity(), items);
                        recyclerView.setAdapter(adapter);
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
        });
        thread.start();
    }

    private boolean isMediaFile(File file) {
        // The suffix match is case-sensitive, so names like photo.JPG or clip.MP4 are left out.
        return file.getName().endsWith(".mp4") || file.getName().endsWith(".png") || file.getName().endsWith(".jpg");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        emptyText = view.findViewById(R.id.text);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        // Two columns. setHasFixedSize tells RecyclerView that adapter changes do not alter its
        // own size.
        GridLayoutManager mLayoutManager = new GridLayoutManager(MainActivity.instance, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        // A swipe shows the progress bar and restarts the whole load. Whichever branch of
        // loadMediaFiles ends the load turns the spinner off again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                progressBar.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(true);
                loadMediaFiles();
            }
        });
        loadMediaFiles();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_details, container, false);
    }
}
