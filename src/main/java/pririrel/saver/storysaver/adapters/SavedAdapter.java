/*
 * Shows saved images and videos in a RecyclerView grid and lets the user open or delete each one.
 * onBindViewHolder shows a play icon only for videos. A tap on the cell or on its play icon opens
 * ShowSavedStatusActivity with action "saved" and the file path. The delete button asks for
 * confirmation first. deleteFile then removes the file off the main thread, while the entry leaves
 * the static list at once and the grid is refreshed. Toasts report each delete result on the main
 * thread.
 */
package pririrel.saver.storysaver.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pririrel.saver.storysaver.R;
import pririrel.saver.storysaver.activities.ShowSavedStatusActivity;
import pririrel.saver.storysaver.media.StatusMedia;
import pririrel.saver.storysaver.utils.DisplayUtils;

public class SavedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static and replaced by every constructor. The holders' click and delete handlers index into
     * it by adapter position.
     */
    public static List<StatusMedia> statuses;
    /**
     * Bound to the main looper, so runnables posted from deleteFile's worker thread can show
     * toasts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final DisplayUtils screenHelper;


    public SavedAdapter(Context context, ArrayList<StatusMedia> files) {

        statuses = files;
        this.context = context;
        screenHelper = new DisplayUtils(context);
    }


    /**
     * The existence check runs on a worker thread. The delete and the toasts are posted to the
     * main looper, so the toasts are shown on the main thread.
     */
    private void deleteFile(final String path) {
        new Thread(new Runnable() {
            public void run() {
                final File file = new File(path);
                // A missing file gets its own toast rather than the failed-delete message.
                if (file.exists()) {
                    SavedAdapter.this.handler.post(new Runnable() {
                        public void run() {
                            // File.delete reports failure by returning false rather than by
                            // throwing, so both outcomes are toasted.
                            if (file.delete()) {
                                Toast.makeText(SavedAdapter.this.context, "Deleted successfully.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(SavedAdapter.this.context, "Could not delete the file.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    SavedAdapter.this.handler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(SavedAdapter.this.context, "File does not exist.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SavedViewHolder holder = (SavedViewHolder) viewHolder;

        StatusMedia fileInfo = statuses.get(position);
        holder.deleteButton.setVisibility(View.VISIBLE);
        // Holders are recycled, so the play icon visibility is set on both branches: a video cell
        // shows it and an image cell hides it. Glide loads either kind from the same path.
        if (fileInfo.isVideo()) {
            holder.playIcon.setVisibility(View.VISIBLE);
            Glide.with(this.context).load(fileInfo.getFile().getAbsolutePath()).into(holder.thumbnail);
            return;
        }
        holder.playIcon.setVisibility(View.GONE);
        Glide.with(this.context).load(fileInfo.getFile().getAbsolutePath()).into(holder.thumbnail);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View imageItem = LayoutInflater.from(context).inflate(R.layout.photo_grid_row, parent, false);
        // The cell height is a third of getScreenWidth, so 720 gives 240.
        imageItem.getLayoutParams().height = screenHelper.getScreenWidth() / 3;
        return new SavedViewHolder(imageItem);
    }

    class SavedViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteButton;


        ImageView playIcon;


        ImageView thumbnail;

        SavedViewHolder(View view) {


            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            playIcon = view.findViewById(R.id.play);
            deleteButton = view.findViewById(R.id.delete);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {


                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // The "saved" action and the absolute path tell ShowSavedStatusActivity which
                    // item to show. The position is read at tap time.
                    Intent intent = new Intent(context, ShowSavedStatusActivity.class);
                    intent.putExtra("action", "saved");
                    intent.putExtra("file_path", statuses.get(getAdapterPosition()).getFile().getAbsolutePath());
                    context.startActivity(intent);
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SavedAdapter.this.context);
                    builder.setTitle("Delete Status");
                    builder.setMessage("Do you really want to Delete?");
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The path is read before the entry is removed, because removal shifts
                            // later items down one index. For example, deleting index 2 of five
                            // entries moves the old index 3 to index 2.
                            SavedViewHolder.this.getOuter().deleteFile(SavedAdapter.statuses.get(SavedViewHolder.this.getAdapterPosition()).getFile().getAbsolutePath());
                            // The entry leaves the list right away, without waiting for the result
                            // of deleteFile on the worker thread.
                            SavedAdapter.statuses.remove(SavedViewHolder.this.getAdapterPosition());
                            // Rebinds the whole grid so that cells after the removed one show
                            // their new items.
                            SavedViewHolder.this.getOuter().notifyDataSetChanged();
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }
            });


            playIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Forwards a tap on the play icon to the cell's own listener, so both open the
                    // same viewer.
                    itemView.callOnClick();
                }
            });


        }

        /**
         * Gives the nested dialog listener access to the enclosing adapter's deleteFile and
         * notifyDataSetChanged.
         */
        final SavedAdapter getOuter() {
            return SavedAdapter.this;
        }
    }
}
