/*
 * Checks how VoiceMediaPlayer switches between voice resources with one player shared across
 * calls. A new resource for the same file pauses the playing one and then resumes it, so files are
 * matched by directory and name, not by object. The second object never plays. Starting a
 * different file pauses the first, and pauseCurrentMediaResource pauses whichever is playing.
 */
package net.ralrivel.project.wisdom.function.notice.voice;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceMediaPlayerTest {

    @Test
    public void sameBubblePausesAndResumesOtherBubblePausesFirst() throws Exception {
        String dir = "/sdcard/voice/";
        for (String name : new String[] {"a.amr", "b.amr"}) {
            // Registers a 5000 ms clip with no preparation delay for each path, so Robolectric's
            // media player can prepare it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + name), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        VoiceMediaResource a = new VoiceMediaResource(dir, "a.amr", null);
        VoiceMediaPlayer.playOrPause(a);
        assertTrue(a.isPlaying());

        VoiceMediaPlayer.playOrPause(new VoiceMediaResource(dir, "a.amr", null));
        assertFalse(a.isPlaying());

        VoiceMediaResource again = new VoiceMediaResource(dir, "a.amr", null);
        VoiceMediaPlayer.playOrPause(again);
        assertTrue(a.isPlaying());
        // Resuming plays the original object again; the object passed in this time stays not
        // playing.
        assertFalse(again.isPlaying());

        VoiceMediaResource b = new VoiceMediaResource(dir, "b.amr", null);
        VoiceMediaPlayer.playOrPause(b);
        assertFalse(a.isPlaying());
        assertTrue(b.isPlaying());
        VoiceMediaPlayer.pauseCurrentMediaResource();
        assertFalse(b.isPlaying());
    }
}
