/*
 * Shows the video statuses of one of two status folders in a two-column grid with pull-to-refresh;
 * TabsAdapter.statusType picks the folder. onViewCreated binds the views, creates items and runs
 * the first load, and each swipe empties the grid and loads again. loadFiles checks on the calling
 * thread that a folder exists, then lists the chosen folder on a new thread and keeps only MP4
 * files. One UI update is posted back through mainHandler. It attaches a fresh VideosAdapter over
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
import pririrel.saver.storysaver.adapters.TabsAdapter;
import pririrel.saver.storysaver.adapters.VideosAdapter;
import pririrel.saver.storysaver.media.StatusMedia;
import pririrel.saver.storysaver.utils.StoragePaths;

public class VideoFragment extends Fragment {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private ProgressBar progressBar;
    private ArrayList<StatusMedia> items;
    private RelativeLayout emptyView;
    private TextView emptyText;
    private VideosAdapter adapter;
    /**
     * Set by the listing thread. As a field, it keeps its last value when type matches neither
     * branch below.
     */
    private File[] files;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private void loadFiles(int type) {
        // The No_Whatsapp message needs both folders to be missing. If only the chosen folder is
        // absent, listFiles returns null and the empty_status branch runs instead. For example,
        // type 1 with only the WhatsApp folder present goes that way.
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
                // 0 lists the WhatsApp status folder and 1 lists the business folder.
                if (type == 0) {
                    files = StoragePaths.whatsAppStatusDir.listFiles();
                } else if (type == 1) {
                    files = StoragePaths.businessStatusDir.listFiles();
                }
                // A null listing means the path could not be read as a directory. This is reported
                // apart from an empty folder.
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


                    // Pathname order, so videos appear sorted by file name.
                    Arrays.sort(files);
                    // Filled here and handed to the grid's list on the main thread.
                    final ArrayList<StatusMedia> found = new ArrayList<>();
                    for (File file : files) {
                        // Only a lowercase .mp4 suffix passes; images and files such as clip.MP4
                        // are skipped.
                        if (!file.getName().endsWith(".mp4")) continue;
                        StatusMedia statusMedia = new StatusMedia(file, file.getName(), file.getAbsolutePath());
                        found.add(statusMedia);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the update when the fragment is no longer attached, because
                            // getString and the views would fail then.
                            if (!isAdded()) return;
                            items.clear();
                            items.addAll(found);
                            adapter = new VideosAdapter(getActivity(), items);
                            recyclerView.setAdapter(adapter);
                            // Files that include no videos leave found empty, so this takes the
                            // else path. For example, a folder holding a.jpg and b.png shows
                            // download_image over an empty grid.
                            if (items.size() > 0) {
                                progressBar.setVisibility(View.GONE);
                                swipeLayout.setRefreshing(false);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                swipeLayout.setRefreshing(false);
                                progressBar.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                emptyText.setText(getString(R.string.download_image));
                            }
                        }
                    });
                } else {
                    // Reached when the folder lists zero entries.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            swipeLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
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
        emptyView = view.findViewById(R.id.empty_view);
        emptyText = view.findViewById(R.id.text);
        swipeLayout = view.findViewById(R.id.refreshLayout);
        // Only a user swipe triggers this, after onViewCreated has returned, so items is already
        // assigned below by then.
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
        // The single list this fragment uses; each load clears and refills it.
        items = new ArrayList<>();

        GridLayoutManager mLayoutManager = new GridLayoutManager(MainActivity.instance, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        // statusType is read when the call is made, so each reload follows the tab type current at
        // that moment.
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
