package com.mireza.guitar.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {

	/**
	 * Writes a 44-byte header followed by the raw buffer. The header declares mono 16-bit PCM at
	 * the given sample rate. All multi-byte fields are little-endian. Returns false when the file
	 * could not be written.
	 */
	public static boolean saveToWav(byte[] buffer, String fileName, int sampleRate){

		byte[] header = new byte[44];

		header[0] = 'R'; 
		header[1] = 'I'; 
		header[2] = 'F'; 
		header[3] = 'F'; 
		// The rest of the header, 36 bytes, plus the data.
		header[4] = (byte) ((36 + buffer.length) & 0xff);        // RIFF chunk size
		header[5] = (byte) ((36 + buffer.length >> 8) & 0xff);
		header[6] = (byte) ((36 + buffer.length >> 16) & 0xff);
		header[7] = (byte) ((36 + buffer.length >> 24) & 0xff);
		header[8] = 'W'; 
		header[9] = 'A'; 
		header[10] = 'V'; 
		header[11] = 'E'; 
		header[12] = 'f'; 		// 'fmt '
		header[13] = 'm';
		header[14] = 't';
		header[15] = ' ';
		header[16] = 16;       // 16 for PCM
		header[17] = 0;
		header[18] = 0;
		header[19] = 0;

		header[20] = 1;        // format = 1
		header[21] = 0;
		header[22] = 1;        // mono
		header[23] = 0;

		header[24] = (byte) ((sampleRate) & 0xff);           // sample rate
		header[25] = (byte) ((sampleRate >> 8) & 0xff);
		header[26] = (byte) ((sampleRate >> 16) & 0xff);
		header[27] = (byte) ((sampleRate >> 24) & 0xff);
		// For mono 16-bit audio the byte rate is sampleRate × 2, for example 88200 at 44100 Hz.
		header[28] = (byte) ((sampleRate * 2) & 0xff);           // byte rate
		header[29] = (byte) ((sampleRate * 2 >> 8) & 0xff);
		header[30] = (byte) ((sampleRate * 2 >> 16) & 0xff);
		header[31] = (byte) ((sampleRate * 2 >> 24) & 0xff);
		// With one channel at 16 bits, each frame takes 2 bytes.
		header[32] = 2;        // block align
		header[33] = 0;
		header[34] = 16;       // bits per sample
		header[35] = 0;

		header[36] = 'd';
		header[37] = 'a';
		header[38] = 't';
		header[39] = 'a';
		header[40] = (byte) ((buffer.length) & 0xff);       // size of data section
		header[41] = (byte) ((buffer.length >> 8) & 0xff);
		header[42] = (byte) ((buffer.length >> 16) & 0xff);
		header[43] = (byte) ((buffer.length >> 24) & 0xff);

		FileOutputStream writeFile = null;

		try {
			File dataFile = new File(fileName);
			
			if (!dataFile.exists()) { 
				dataFile.createNewFile();
			}
			
			dataFile.setWritable(true);

			// This opens the file in overwrite mode, which truncates any existing content, so the
			// exists and createNewFile step only matters for creating the file.
			writeFile = new FileOutputStream(dataFile);
			writeFile.write(header);
			writeFile.write(buffer);
		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		finally {
			try {
				if (writeFile != null) {
					writeFile.close();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
	
	public static void moreGames(Context context) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Opens the Play Store search through the market scheme; without an app that handles it,
		// the tap does nothing.
		i.setData(Uri.parse("market://search?q=pub:SamplePublisher"));
		try {
			context.startActivity(i);
		}
		catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
}
