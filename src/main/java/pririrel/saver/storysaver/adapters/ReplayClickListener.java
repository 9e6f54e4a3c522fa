/*
 * Starts playback of the VideoView held by a VideoPreparedListener and hides that listener's play
 * icon when tapped.
 */
package pririrel.saver.storysaver.adapters;

import android.view.View;

class ReplayClickListener implements View.OnClickListener {
    final VideoPreparedListener listener;

    ReplayClickListener(VideoPreparedListener listener) {
        this.listener = listener;
    }

    public void onClick(View view) {
        this.listener.videoView.start();
        this.listener.playIcon.setVisibility(View.GONE);
    }
}
