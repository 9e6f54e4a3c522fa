/*
 * Shows video statuses in a RecyclerView grid. Glide loads a thumbnail from each file path, and
 * every cell shows a play icon. A tap on the cell or the icon opens ShowSavedStatusActivity with
 * action "videos" and the tapped item's absolute path. The item list is a static field set by the
 * constructor, so every instance and click handler reads the latest list.
 */
package pririrel.saver.storysaver.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import pririrel.saver.storysaver.R;
import pririrel.saver.storysaver.activities.ShowSavedStatusActivity;
import pririrel.saver.storysaver.media.StatusMedia;
import pririrel.saver.storysaver.utils.DisplayUtils;

public class VideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by all instances. The click handler indexes it by the holder's position at tap time.
     */
    public static List<StatusMedia> statuses;
    private final Context context;
    private final DisplayUtils screenHelper;


    public VideosAdapter(Context context, ArrayList<StatusMedia> files) {
        statuses = files;
        this.context = context;
        screenHelper = new DisplayUtils(context);
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        Glide.with(this.context).load(statuses.get(position).getFile().getAbsolutePath()).into(holder.thumbnail);
        // The icon is made visible on every bind, whatever state the layout inflated it in.
        holder.playIcon.setVisibility(View.VISIBLE);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View imageItem = LayoutInflater.from(context).inflate(R.layout.photo_grid_row, parent, false);
        // The cell height is a third of getScreenWidth, so 1440 gives 480.
        imageItem.getLayoutParams().height = screenHelper.getScreenWidth() / 3;
        return new VideoViewHolder(imageItem);
    }


    class VideoViewHolder extends RecyclerView.ViewHolder {


        ImageView playIcon;

        ImageView thumbnail;

        VideoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            playIcon = view.findViewById(R.id.play);

            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    Intent intent = new Intent(context, ShowSavedStatusActivity.class);
                    intent.putExtra("action", "videos");
                    intent.putExtra("file_path", statuses.get(getAdapterPosition()).getFile().getAbsolutePath());
                    context.startActivity(intent);

                }
            });
            playIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Runs the cell's own listener, so the icon and the cell open the same viewer.
                    itemView.callOnClick();
                }
            });
        }
    }
}
