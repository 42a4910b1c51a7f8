/*
 * Holds the fields of a 44-byte RIFF/WAVE header and serialises them with toBytes in the standard
 * field order, with integers in little-endian form. Callers fill in every numeric field first;
 * unset fields are written as zero.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WavHeader {
    public final char[] riffId = {'R', 'I', 'F', 'F'};
    public int chunkSize;
    public char[] waveId = {'W', 'A', 'V', 'E'};
    public char[] fmtId = {'f', 'm', 't', ' '};
    public int subchunk1Size;
    public short audioFormat;
    public int sampleRate;
    public int byteRate;
    public short blockAlign;
    public char[] dataId = {'d', 'a', 't', 'a'};
    public int dataSize;
    public short numChannels;
    public short bitsPerSample;

    /**
     * Writes the four bytes lowest first, so 44100 (0x0000AC44) becomes 0x44, 0xAC, 0x00, 0x00;
     * each shift moves one byte into the low 8 bits that the byte cast keeps.
     */
    public final void writeInt(ByteArrayOutputStream outStream, int val) throws IOException {
        byte[] buffer = new byte[4];
        buffer[3] = (byte) (val >> 24);
        buffer[2] = (byte) ((val << 8) >> 24);
        buffer[1] = (byte) ((val << 16) >> 24);
        buffer[0] = (byte) ((val << 24) >> 24);
        outStream.write(buffer);
    }

    /**
     * Only the low byte of each char is written, which is enough for the ASCII tags.
     */
    public final void writeChars(ByteArrayOutputStream outStream, char[] val) {
        for (char aVal : val) {
            outStream.write(aVal);
        }
    }

    /**
     * Writes the low two bytes lowest first, so 16 becomes 0x10, 0x00.
     */
    public final void writeShort(ByteArrayOutputStream outStream, int val) throws IOException {
        byte[] buffer = new byte[2];
        buffer[1] = (byte) (val << 16 >> 24);
        buffer[0] = (byte) (val << 24 >> 24);
        outStream.write(buffer);
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        writeChars(outStream, riffId);
        writeInt(outStream, chunkSize);
        writeChars(outStream, waveId);
        writeChars(outStream, fmtId);
        writeInt(outStream, subchunk1Size);
        writeShort(outStream, audioFormat);
        writeShort(outStream, numChannels);
        writeInt(outStream, sampleRate);
        writeInt(outStream, byteRate);
        writeShort(outStream, blockAlign);
        writeShort(outStream, bitsPerSample);
        writeChars(outStream, dataId);
        writeInt(outStream, dataSize);
        outStream.flush();
        byte[] wavHeader = outStream.toByteArray();
        outStream.close();
        return wavHeader;
    }

}
