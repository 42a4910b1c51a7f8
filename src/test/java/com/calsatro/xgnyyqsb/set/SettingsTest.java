/*
 * Checks two settings screens. The switch rows of SettingsActivity write the flags that the
 * screen's own player reads. ClearActivity deletes cached audio once its confirmation dialog is
 * accepted.
 */
package com.calsatro.xgnyyqsb.set;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.calsatro.xgnyyqsb.TestSupport;
import com.calsatro.xgnyyqsb.application.MyApplication;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.toast.MessageDialog;
import app.util.AppPrefs;

/** The audio switches and the cache clearing act on what the players and caches use. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends TestSupport {

    @Test
    public void switchesSavedAreWhatThePlayersRead() {
        SettingsActivity screen = Robolectric.setupActivity(SettingsActivity.class);
        press(screen.binding.firstRow);
        press(screen.binding.firstRow);
        // After these three presses the autoplay flag reads false, and playSuccessSound sets no
        // data source on the player.
        press(screen.binding.thirdRow);

        assertFalse(AppPrefs.isAutoPlay(screen));
        screen.playSuccessSound();
        assertNull(shadowOf(screen.mediaPlayer).getDataSource());
    }

    @Test
    public void clearingDeletesTheCachedFiles() throws Exception {
        // The name is appended to audioDir as a plain string, so audioDir acts as a path prefix.
        File cached = new File(MyApplication.audioDir + "101_w_hello.mp3");
        Files.write(cached.toPath(), new byte[8]);
        ClearActivity screen = Robolectric.setupActivity(ClearActivity.class);
        press(screen.binding.clearButton);
        // The clear button only opens a dialog. Its positive button starts the deletion, which
        // finishes later, so the file is polled until it is gone.
        press(((MessageDialog) ShadowDialog.getLatestDialog()).getPositiveButton());
        waitFor(() -> !cached.exists());
        assertFalse(cached.exists());
        press(screen.binding.nestedBinding.backButton);
        assertTrue(screen.isFinishing());
    }
}
