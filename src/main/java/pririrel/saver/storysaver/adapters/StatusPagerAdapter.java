/*
 * Builds one full-screen ViewPager page per StatusMedia, each inflated from full_view. A video
 * page shows a VideoView with a MediaController. It hands playback to VideoPreparedListener, which
 * wires up the play icon once the video is ready. An image page decodes the file into a zoomable
 * view. The inflated root is both the key returned by instantiateItem and the view removed in
 * destroyItem.
 */
package pririrel.saver.storysaver.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import android.support.v4.view.PagerAdapter;

import com.jsibbold.zoomage.ZoomageView;

import java.util.List;

import pririrel.saver.storysaver.R;
import pririrel.saver.storysaver.media.StatusMedia;

public class StatusPagerAdapter extends PagerAdapter {

    private Context context;
    private List<StatusMedia> items;

    public StatusPagerAdapter(Context context, List<StatusMedia> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires full_view's root to be a RelativeLayout; otherwise removal throws
        // ClassCastException.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The base class returns POSITION_UNCHANGED, so existing pages are kept when the data set
        // changes.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.full_view, container, false);
        ZoomageView imageView = viewLayout.findViewById(R.id.item);
        final VideoView videoView = viewLayout.findViewById(R.id.videoView);
        final ImageView imageButton = viewLayout.findViewById(R.id.play);
        if ((this.items.get(position)).isVideo()) {
            imageButton.setVisibility(View.VISIBLE);
            MediaController mediaController = new MediaController(this.context);
            mediaController.setAnchorView(videoView);
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setMediaController(mediaController);
            videoView.requestFocus();
            videoView.setVideoPath((this.items.get(position)).getFile().getAbsolutePath());
            videoView.setOnPreparedListener(new VideoPreparedListener(this, videoView, imageButton));
        } else {
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.requestFocus();
            // Decodes the whole file on the calling thread. decodeFile returns null for an
            // unreadable file, which leaves the view empty.
            imageView.setImageBitmap(BitmapFactory.decodeFile((this.items.get(position)).getFile().getAbsolutePath()));
        }
        // Tags the page root by its position, so position 2 becomes "viewRoot2" and can be found
        // with findViewWithTag.
        viewLayout.setTag("viewRoot" + position);
        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
