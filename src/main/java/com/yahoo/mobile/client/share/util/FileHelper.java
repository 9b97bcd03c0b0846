package com.yahoo.mobile.client.share.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * <p>
 * <p>
 * Description: Helper class with various static convenience methods, related to
 * file operations.
 * </p>
 */
public final class FileHelper {

	//======================
	// STATIC CLASS METHODS
	//======================


	/**
	 * Method for recursive reading of streams, see
	 * {@link #readStreamAsByteArray(InputStream, int, boolean)}.
	 *
	 * @param in The inputstream to read from.
	 * @param bytesRead Number of bytes the caller has already read. The
	 *            returned array starts with that many unused bytes, which the
	 *            caller fills in.
	 * @return The rest of the stream, placed after the reserved bytes.
	 *
	 * @throws IOException
	 */
	public static final byte[] readStreamFully(InputStream in, int bytesRead) throws IOException {

		// The buffer grows with each recursion level: at least twice what is already read, plus
		// 6144. With bytesRead 4097 the buffer holds 14338 bytes.
		int buffLen = (bytesRead << 1) + 6144;
		byte[] buff = new byte[buffLen];
		int filled = 0;
		int count;
		byte[] result;

		while (true) {

			// A read may return fewer bytes than asked, so it loops until the buffer is full or
			// the stream ends.
			count = in.read(buff, filled, buffLen - filled);

			if (count == -1) {

				// At end of stream the array has exactly the total length; the first bytesRead
				// bytes are left for the callers up the chain to fill.
				result = new byte[filled + bytesRead];
				break;

			} else {

				filled += count;
				if (filled == buffLen) {

					// A full buffer means more data may follow, so this recurses with the grown
					// offset. The deeper call returns an array big enough for every level.
					result = readStreamFully(in, filled + bytesRead);
					break;
				}

			}

		}

		// Each level copies its own chunk at its own offset, so the deepest chunk is written first
		// and the chunks end up in stream order.
		System.arraycopy(buff, 0, result, bytesRead, filled);
		return result;

	}

	/**
	 * Copy src file to dest file
	 *
	 * @param src File
	 * @param dest File
	 * @throws IOException
	 */
	public static void copy(File src, File dest) throws IOException {
		FileInputStream fis = null;
		FileOutputStream fos = null;

		try {
			// If opening dest fails, fis is already set and the finally block still closes it.
			fis = new FileInputStream(src);
			fos = new FileOutputStream(dest);
			FileChannel fis_channel = fis.getChannel();
			FileChannel fos_channel = fos.getChannel();
			// A single transferTo call may move fewer bytes than requested, so it is repeated
			// until the whole source has been transferred.
			long size = fis_channel.size();
			long pos = 0;
			while (pos < size) {
				long transferred = fis_channel.transferTo(pos, size - pos, fos_channel);
				if (transferred <= 0) {
					break;
				}
				pos += transferred;
			}
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ignore) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignore) {
				}
			}
		}
	}

	/**
	 * This is only a smarter wrapper on readStreamFully() (see above). The
	 * InputStream passed is closed after reading the data from it if
	 * closeStreams is true.
	 *
	 * @param in InputStream The InputStream to read from
	 * @param initBuffer The size of initial buffer. Use -1 for no user
	 *            preference.
	 * @param closeStreams boolean True if you want to close input stream after
	 *            reading it.
	 *
	 * @return byte[] The contents of the stream, as a byte array.
	 * @throws IOException
	 */

	public static final byte[] readStreamAsByteArray(InputStream in, int initBuffer, boolean closeStreams) throws IOException {

		try {

			// Non-positive sizes mean "no preference". Then available() is used, but only when it
			// reports at least 128 bytes.
			if (initBuffer <= 0) {

				// Check if InputStream knows how much ahead available.
				initBuffer = in.available();
				// If not, use something else.
				if (initBuffer < 128) {
					initBuffer = 4096;
				}

			}

			byte[] buffer = new byte[initBuffer];

			int offset = 0;

			while (true) {

				int bytesRead = in.read(buffer, offset, buffer.length - offset);

				if (bytesRead == -1) {

					byte[] result = new byte[offset];
					System.arraycopy(buffer, 0, result, 0, offset);
					return result;

				}

				offset += bytesRead;
				// The buffer is not yet full, so more data may fit without growing it.
				if (offset < buffer.length) {
					continue;
				}

				// Now the long-shot case.
				int nextByte = in.read(); // Try to read one more byte BEFORE
				// resorting to recursion.

				if (nextByte == -1) {

					return buffer;

				}

				// And there's another one, so recurse.
				byte[] result = readStreamFully(in, offset + 1);
				// readStreamFully left offset + 1 leading bytes free: the buffered data goes
				// first, then the probed byte at index offset.
				System.arraycopy(buffer, 0, result, 0, offset);
				result[offset] = (byte) nextByte;
				return result;

			}

		} finally {

			// The stream is closed on every exit path, including the early returns and exceptions,
			// but only when the caller asked for it.
			if (closeStreams) {

				try {
					in.close();
				} catch (IOException e) {
				}

			}

		}

	}

	/**
	 * Reads the content of a given binary stream and returns that as a Java
	 * String. The read data is assumed to be an UTF-8 encoded string; only
	 * characters of the 16 bit range are decoded, malformed sequences are
	 * replaced by '?'. A leading byte order mark is skipped.
	 * <p>
	 * The InputStream passed is closed after reading the data from it if
	 * closeStreams is true.
	 *
	 * @param in InputStream The InputStream to read from
	 * @param closeStreams boolean True if you want to close input stream after
	 *            reading it.
	 * @return String The decoded content of the InputStream.
	 *
	 * @throws IOException
	 */
	public static final String readStreamAsUtf8String(InputStream in, boolean closeStreams) throws IOException {

		final UTF8Reader reader = new UTF8Reader(readStreamAsByteArray(in, -1, closeStreams));
		final byte data[] = reader.data;

		final int dataLen = data.length;
		if (dataLen == 0) {
			return "";
		}

		// Each byte yields at most one char, so dataLen chars is always enough. Multibyte
		// sequences only shorten the output.
		final char[] chars = new char[dataLen];

		// Masking with 0xFF turns the signed byte into 0..255, so lead bytes of 128 and above are
		// told apart from ASCII.
		char firstChar = (char) (0x00FF & data[reader.position++]);
		int outLen = 1;
		if (firstChar >= 128) {
			// 'Intl'...
			firstChar = (char) reader.decodeChar(firstChar);
			// Only the first char is checked for a byte order mark. A U+FEFF later in the data is
			// kept.
			if (firstChar == 0xFEFF) {
				// Byte order mark, ignore it
				outLen = 0;
			} else {
				chars[0] = firstChar;
			}
		} else {
			chars[0] = firstChar;
		}

		while (reader.position < dataLen) {

			char nextChar = (char) (0x00FF & data[reader.position++]);
			if (nextChar >= 128) {
				nextChar = (char) reader.decodeChar(nextChar);
			}
			// decodeChar advances reader.position past any continuation bytes it uses, so the loop
			// never reads them again.
			chars[outLen++] = nextChar;

		}

		// It's done. No more bytes.
		reader.data = null;

		return new String(chars, 0, outLen);

	}

	/**
	 * Write bytes from an InputStream to an OutputStream until there's nothing
	 * to read from the InputStream anymore. Note: No String or byte[] is used
	 * as intermediate representation in this method, just a temp. read buffer.
	 *
	 * @param in InputStream The InputStream to read from
	 * @param out OutputStream The OutputStream to write to
	 * @param closeStreams boolean True if you want to close input and output
	 *            streams after writing is done.
	 */

	public static final void writeStreamTo(InputStream in, OutputStream out, boolean closeStreams) throws IOException {

		try {

			int readBufferLen = in.available();
			// available() is used only when it lies strictly between 128 and 4096. Otherwise a
			// 4096-byte buffer is used.
			if (readBufferLen <= 128 || readBufferLen >= 4096) {

				readBufferLen = 4096;

			}

			final byte[] readBuffer = new byte[readBufferLen];

			while (true) {

				int bytesRead = in.read(readBuffer);

				// A read of 0 bytes also ends the copy, not just -1.
				if (bytesRead > 0) {

					out.write(readBuffer, 0, bytesRead);

				} else {

					// Done, InputStream exhausted.
					break;

				}

			}

			out.flush();

		} finally {

			if (closeStreams) {

				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}

				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}

			}

		}

	}

	/**
	 * Equivalent to
	 * {@link #writeStreamTo(InputStream, OutputStream, boolean)}, but always
	 * creates a new {@link FileOutputStream} from the given File.
	 *
	 * @param in InputStream The InputStream to read from
	 * @param file File The file to write to (note that the file will be
	 *            overwritten without warning)
	 * @param closeStreams boolean True if you want to close the streams after
	 *            writing is done.
	 *
	 * @exception IOException
	 */
	public static final void writeStreamToFile(InputStream in, File file, boolean closeStreams) throws IOException {

		if (in == null || file == null) {

			throw new IllegalArgumentException("InputStream and file must not be null!");

		}

		// The file is truncated here, before any data is read. If in fails later, the file is left
		// partial or empty.
		OutputStream out = new FileOutputStream(file);

		// The FileOutputStream created here is always closed by this method; closeStreams only
		// decides whether the InputStream is closed.
		try {
			writeStreamTo(in, out, closeStreams);
		} finally {
			out.close();
		}

	}

	//======================
	// INNER CLASSES
	//======================

	/**
	 * The UTF8Reader is used to restore multibyte UTF chars read from binary
	 * stream into Java chars.
	 */
	public static final class UTF8Reader {

		/**
		 * The input data byte array (from the InputStream) to read from.
		 */
		public byte data[];

		/**
		 * Current position in data byte array being decoded.
		 */
		public int position;

		/**
		 * Constructor.
		 *
		 * @param inputData May be null.
		 */
		public UTF8Reader(byte[] inputData) {

			this.data = inputData;

		}

		/**
		 * Restore Java char from UTF encoded data.
		 *
		 * @param byteOne The lead byte, already read.
		 * @return The decoded char, or '?' for malformed data.
		 */
		public final int decodeChar(final int byteOne) {

			// Replace with a question mark in case of a truncated UTF string.
			// This avoids index out of bounds.
			if (this.position >= this.data.length) {
				return '?';
			}

			// The following byte must be 10xxxxxx.
			int byteTwo = this.data[this.position++];
			if ((byteTwo & 0xC0) == 0x80) {

				// A 110xxxxx lead byte gives 5+6 bits, for example C3 A9 gives 0xE9.
				if ((byteOne & 0xE0) == 0xC0) {

					// Eleven bit mode:
					return ((byteOne & 0x1F) << 6) | (byteTwo & 0x3F);

				} else {
					// Sixteen bit mode:
					// Only allow 16 bit range (3x8 bits: 1110yyyy 10yyyyzz
					// 10zzzzzz -> chars 0000-FFFF).
					if (this.position >= this.data.length) {
						return '?';
					}

					int byteThree = this.data[this.position++];
					if ((byteThree & 0xC0) == 0x80) {
						return ((byteOne & 0x0F) << 12) | (((byteTwo & 0x3F) << 6) | (byteThree & 0x3F));
					}

				}

			}

			// Invalid continuation byte: replace it with a question mark.
			return '?';

		}

	}

}
