/*
 * Copies a raw PCM file into a new file with a 44-byte WAV header in front of the samples.
 * pcmToWave reads the input size and asks header() to build the header from that size and
 * AudioFileUtil.AUDIO_SAMPLE_RATE. It then streams the samples across unchanged. header() fills
 * its bytes through put() for ASCII tags and putInt() for little-endian numbers. I/O errors are
 * printed rather than thrown, so callers get no signal when a conversion fails.
 */
package net.ralrivel.project.wisdom.utils.record;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * PCM转WAV：加上44字节的WAV头（16位、双声道，采样率同录音）
 */
public class PcmToWav {
	private static final int CHANNELS = 2;
	private static final int BITS_PER_SAMPLE = 16;

	public static void pcmToWave(String inFilename, String outFilename) {
		FileInputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(inFilename);
			out = new FileOutputStream(outFilename);
			// The header needs the data size before any sample is written, so the size is read
			// from the channel rather than counted during the copy.
			long dataLength = in.getChannel().size();
			out.write(header(dataLength, AudioFileUtil.AUDIO_SAMPLE_RATE));
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static byte[] header(long dataLength, int sampleRate) {
		// Bytes per second of audio; for example, at 44100 Hz this gives 44100 * 2 * 16 / 8 =
		// 176400.
		int byteRate = sampleRate * CHANNELS * BITS_PER_SAMPLE / 8;
		byte[] h = new byte[44];
		put(h, 0, "RIFF");
		// The RIFF size counts everything after this field: the 36 remaining header bytes plus the
		// sample data.
		putInt(h, 4, (int) (dataLength + 36), 4);
		put(h, 8, "WAVEfmt ");
		// 16 is the fmt chunk length for plain PCM, and the format code 1 on the next line marks
		// uncompressed PCM.
		putInt(h, 16, 16, 4);
		putInt(h, 20, 1, 2);
		putInt(h, 22, CHANNELS, 2);
		putInt(h, 24, sampleRate, 4);
		putInt(h, 28, byteRate, 4);
		// Block align is the number of bytes in one sample frame across both channels: 2 * 16 / 8
		// = 4.
		putInt(h, 32, CHANNELS * BITS_PER_SAMPLE / 8, 2);
		putInt(h, 34, BITS_PER_SAMPLE, 2);
		put(h, 36, "data");
		putInt(h, 40, (int) dataLength, 4);
		return h;
	}

	private static void put(byte[] h, int offset, String s) {
		for (int i = 0; i < s.length(); i++) {
			// The cast keeps only the low byte of each char, so the tags must be ASCII.
			h[offset + i] = (byte) s.charAt(i);
		}
	}

	/** 小端写入 */
	private static void putInt(byte[] h, int offset, int value, int bytes) {
		for (int i = 0; i < bytes; i++) {
			// Byte i takes bits 8i to 8i+7; for example, writing 16 into 2 bytes gives 0x10
			// followed by 0x00.
			h[offset + i] = (byte) (value >> (8 * i));
		}
	}
}
