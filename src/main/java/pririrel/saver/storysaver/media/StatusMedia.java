/*
 * Holds one status item: its file, title and path, plus a thumbnail bitmap set later through
 * setThumbnail. The video flag is derived once from the file name in the constructor and can be
 * overridden afterwards with setVideo.
 */
package pririrel.saver.storysaver.media;

import android.graphics.Bitmap;

import java.io.File;

public class StatusMedia {
    private static final String MP4 = ".mp4";

    private final File file;
    private final String title;
    private final String path;

    private Bitmap thumbnail;
    private boolean isVideo;

    public StatusMedia(File file, String title, String path) {
        this.file = file;
        this.title = title;
        this.path = path;
        // The suffix check is case-sensitive, so "clip.mp4" counts as a video but "clip.MP4" and
        // "clip.jpg" do not.
        isVideo = file.getName().endsWith(MP4);
    }

    public File getFile() {
        return file;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

	public void setVideo(boolean video) {
		isVideo = video;
	}
}
