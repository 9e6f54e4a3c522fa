/*
 * Shows the image statuses of one of two status folders in a two-column grid with pull-to-refresh;
 * TabsAdapter.statusType picks the folder. onViewCreated binds the views, creates items and runs
 * the first load, and each swipe clears the grid and loads again. loadFiles checks the folders on
 * the calling thread, then lists and filters the chosen one on a new thread. From there it posts
 * one UI update back through mainHandler. That update either attaches a fresh ImagesAdapter over
 * items or shows a message in the empty view.
 */
package pririrel.saver.storysaver.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.widget.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import pririrel.saver.storysaver.R;
import pririrel.saver.storysaver.activities.MainActivity;
import pririrel.saver.storysaver.adapters.ImagesAdapter;
import pririrel.saver.storysaver.adapters.TabsAdapter;
import pririrel.saver.storysaver.media.StatusMedia;
import pririrel.saver.storysaver.utils.StoragePaths;

public class PhotoFragment extends Fragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private ProgressBar progressBar;
    private ArrayList<StatusMedia> items;
    private ImagesAdapter adapter;
    private RelativeLayout emptyView;
    private TextView emptyText;
    /**
     * Written by the listing thread. Because it is a field, it keeps the previous listing when
     * type is neither 0 nor 1.
     */
    private File[] files;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private void loadFiles(int type) {
        // The No_Whatsapp message appears only when both folders are missing. If just the chosen
        // one is missing, listFiles below returns null and empty_status is shown instead. For
        // example, type 0 with only the business folder present takes that second path.
        if (!StoragePaths.whatsAppStatusDir.exists() && !StoragePaths.businessStatusDir.exists()) {
            swipeLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyText.setText(getString(R.string.No_Whatsapp));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {

                // 0 selects the WhatsApp status folder and 1 selects the business one.
                if (type == 0) {
                    files = StoragePaths.whatsAppStatusDir.listFiles();
                } else if (type == 1) {
                    files = StoragePaths.businessStatusDir.listFiles();
                }
                // null means the chosen path could not be listed as a directory.
                if (files == null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            swipeLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyText.setText(getString(R.string.empty_status));
                        }
                    });
                } else if (files.length > 0) {
                    // Sorts by full pathname, so grid order follows file-name order within the
                    // folder.
                    Arrays.sort(files);
                    // Filled here and handed to the grid's list on the main thread.
                    final ArrayList<StatusMedia> found = new ArrayList<>();
                    for (File file : files) {
                        // Keeps only names ending in lowercase .jpg or .png. Videos, .JPG names
                        // and all other files are skipped.
                        if (!file.getName().endsWith(".jpg") && !file.getName().endsWith(".png")) continue;
                        StatusMedia statusMedia = new StatusMedia(file, file.getName(), file.getAbsolutePath());
                        found.add(statusMedia);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Drops the update if the fragment was detached during listing, since
                            // getString and the views need it attached.
                            if (!isAdded()) return;
                            items.clear();
                            items.addAll(found);
                            adapter = new ImagesAdapter(getActivity(), items);
                            recyclerView.setAdapter(adapter);
                            // A folder with files but no images ends in the else branch with an
                            // empty grid and the download_image message. For example, a folder
                            // holding only a.mp4 gives an empty found.
                            if (items.size() > 0) {
                                progressBar.setVisibility(View.GONE);
                                swipeLayout.setRefreshing(false);
                                emptyText.setVisibility(View.GONE);
                            } else {
                                swipeLayout.setRefreshing(false);
                                progressBar.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                emptyText.setText(getString(R.string.download_image));
                            }

                        }
                    });
                } else {
                    // A folder with no entries at all gets the same download_image message as one
                    // without images.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            swipeLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText(getString(R.string.download_image));
                        }
                    });
                }

            }
        }).start();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeLayout = view.findViewById(R.id.refreshLayout);
        emptyView = view.findViewById(R.id.empty_view);
        emptyText = view.findViewById(R.id.text);
        // The listener runs only on a later user swipe, so items already exists by then even
        // though it is assigned below.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                progressBar.setVisibility(View.VISIBLE);
                swipeLayout.setRefreshing(true);
                // The grid is emptied while the folder is listed again.
                items.clear();
                // the adapter only exists once a listing with files has been shown
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                loadFiles(TabsAdapter.statusType);
            }
        });

        // Created once per view. Later loads clear and refill this same list instead of replacing
        // it.
        items = new ArrayList<>();
        GridLayoutManager mLayoutManager = new GridLayoutManager(MainActivity.instance, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        // statusType is read at call time, so each load and refresh uses whichever type is current
        // then.
        loadFiles(TabsAdapter.statusType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_details, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
