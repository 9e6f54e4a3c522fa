package pririrel.saver.storysaver.adapters;

import android.view.View;

class ReplayClickListener implements View.OnClickListener {
    final VideoPreparedListener listener;

    ReplayClickListener(VideoPreparedListener listener2) {
        this.listener = listener2;
    }

    /**
     * Starts the video and hides the play icon. Nothing in this class shows the icon again.
     */
    public void onClick(View view) {
        this.listener.videoView.start();
        this.listener.playIcon.setVisibility(View.GONE);
    }
}
