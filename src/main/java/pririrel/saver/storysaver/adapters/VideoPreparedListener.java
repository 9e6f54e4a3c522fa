/*
 * Runs when a pager video is prepared. It seeks to 1 ms and only then gives the play icon a
 * ReplayClickListener, so this code lets the icon start playback only after preparation.
 */
package pririrel.saver.storysaver.adapters;

import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.VideoView;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoView videoView;
    final ImageView playIcon;

    VideoPreparedListener(StatusPagerAdapter adapter, VideoView videoView, ImageView playIcon) {
        this.videoView = videoView;
        this.playIcon = playIcon;
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        this.videoView.seekTo(1);

        this.playIcon.setOnClickListener(new ReplayClickListener(this));
    }
}
