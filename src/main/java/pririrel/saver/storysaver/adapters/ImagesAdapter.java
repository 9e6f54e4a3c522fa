/*
 * Fills a RecyclerView grid with image thumbnails, using Glide to load each StatusMedia file from
 * its absolute path. onCreateViewHolder inflates photo_grid_row and fixes the cell height.
 * onBindViewHolder loads the thumbnail for a position. Tapping a cell opens
 * ShowSavedStatusActivity with action "images" and that item's path. The list is held in a static
 * field, so every instance and every click handler reads the list stored by the latest
 * constructor.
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

public class ImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Static, so constructing any ImagesAdapter replaces the list for all instances and for click
     * handlers bound earlier.
     */
    public static List<StatusMedia> statuses;
    private final Context context;
    private DisplayUtils screenHelper;

    public ImagesAdapter(Context context, ArrayList<StatusMedia> files) {
        statuses = files;
        this.context = context;
        screenHelper = new DisplayUtils(context);
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        StatusMedia statusFileInfo = statuses.get(position);
        ImageViewHolder imageHolder = (ImageViewHolder) holder;

        Glide.with(this.context).load(statusFileInfo.getFile().getAbsolutePath()).into(imageHolder.thumbnail);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View imageItem = LayoutInflater.from(context).inflate(R.layout.photo_grid_row, parent, false);
        // The cell height is one third of getScreenWidth, so 1080 gives 360. It is set before the
        // holder is built.
        imageItem.getLayoutParams().height = screenHelper.getScreenWidth() / 3;
        return new ImageViewHolder(imageItem);
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {


        ImageView thumbnail;

        ImageViewHolder(View view) {

            super(view);

            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    Intent intent = new Intent(context, ShowSavedStatusActivity.class);
                    intent.putExtra("action", "images");
                    // getAdapterPosition is read at tap time, so the path matches the item this
                    // recycled holder now shows.
                    intent.putExtra("file_path", statuses.get(getAdapterPosition()).getFile().getAbsolutePath());
                    context.startActivity(intent);
                }
            });


        }
    }

}
