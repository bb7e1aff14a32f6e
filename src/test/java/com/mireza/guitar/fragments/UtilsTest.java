/*
 * Writes a silent buffer with Utils.saveToWav and reads it back with the JDK's sound API and as
 * raw bytes. The test checks that the file parses as mono 16-bit audio at the given rate and that
 * the RIFF header fields match the data size.
 */
package com.mireza.guitar.fragments;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class UtilsTest {
    @Test
    public void savesAReadableMono16BitWav() throws Exception {
        File file = File.createTempFile("saved", ".wav");
        file.deleteOnExit();
        // 1000 zero bytes at 8000 Hz make 500 frames of 2 bytes each.
        Utils.saveToWav(new byte[1000], file.getPath(), 8000);

        try (AudioInputStream in = AudioSystem.getAudioInputStream(file)) {
            AudioFormat format = in.getFormat();
            assertEquals(1, format.getChannels());
            assertEquals(16, format.getSampleSizeInBits());
            assertEquals(8000f, format.getSampleRate(), 0);
            assertEquals(500, in.getFrameLength());
        }
        ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF chunk size is 36 header bytes plus 1000 data bytes.
        assertEquals(1036, header.getInt(4));
        // The byte rate is 8000 × 1 channel × 2 bytes, and the block align below is 2 bytes per
        // frame.
        assertEquals(16000, header.getInt(28));
        assertEquals(2, header.getShort(32));
    }
}
