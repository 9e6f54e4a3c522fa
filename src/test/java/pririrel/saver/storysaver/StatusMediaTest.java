/*
 * Checks StatusMedia.isVideo on names alone. The same string serves as file, title and path, and
 * no file is created, so only the name decides.
 */
package pririrel.saver.storysaver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;

import pririrel.saver.storysaver.media.StatusMedia;

public class StatusMediaTest {
    private static StatusMedia media(String name) {
        return new StatusMedia(new File(name), name, name);
    }

    @Test
    public void onlyALowerCaseMp4NameIsAVideo() {
        assertTrue(media("clip.mp4").isVideo());
        assertFalse(media("clip.MP4").isVideo());
        assertFalse(media("picture.jpg").isVideo());
        // The suffix must end the name: a leading .mp4 inside the name does not count.
        assertFalse(media("clip.mp4.png").isVideo());
    }
}
