/*
 * Writes 32000 zero bytes of raw PCM, converts them with ActivityUtils.pcmToWav with the delete
 * flag set, and reads the output little-endian to check header fields. It also checks that the
 * source file is gone and that a second call on the missing source returns false.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A recording is sent for scoring as WAV: the PCM must get the 16 kHz mono 16-bit header. */
@RunWith(RobolectricTestRunner.class)
public class PcmToWavTest {

    @Test
    public void pcmBecomesWavWithItsLengthAndTheSourceIsDropped() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File pcm = new File(dir, "a.pcm");
        File wav = new File(dir, "a.wav");
        Files.write(pcm.toPath(), new byte[32000]);

        assertTrue(ActivityUtils.pcmToWav(pcm.getPath(), wav.getPath(), true));

        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // 44 header bytes plus the 32000 data bytes: 32044 in all.
        assertEquals(44 + 32000, b.capacity());
        assertEquals("RIFF", new String(b.array(), 0, 4, "US-ASCII"));
        // The RIFF size at offset 4 counts everything after the first 8 bytes: 32044 - 8 = 32036 =
        // 32000 + 36.
        assertEquals(32000 + 36, b.getInt(4));
        assertEquals(16000, b.getInt(24));
        // The byte rate at offset 28 is 16000 samples × 1 channel × 2 bytes = 32000; offset 40
        // holds the data length, also 32000 because the input is exactly one second.
        assertEquals(32000, b.getInt(28));
        assertEquals(32000, b.getInt(40));
        assertFalse(pcm.exists());
        assertFalse(ActivityUtils.pcmToWav(pcm.getPath(), wav.getPath(), true));
    }
}
