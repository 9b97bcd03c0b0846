package com.yahoo.mobile.client.crashmanager.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class contains several generic utilities using
 * only the Java standard library.
 *
 * @see Log
 */
public final class Util {

	/**
	 * Hex digits.
	 */
	private static final char[] HEX_DIGITS = {
			'0', '1', '2', '3',
			'4', '5', '6', '7',
			'8', '9', 'a', 'b',
			'c', 'd', 'e', 'f'
	};

	/**
	 * GZip magic bytes (31 -117 8 0)
	 */
	private static final byte[] GZIP_MAGIC = new byte[] { 31, -117, 8, 0 };

	/**
	 * Zero constructor is private.
	 * This class has only static methods.
	 */
	private Util()
	{
	}
	
	/**
	 * Copy the contents of one open stream to another.
	 *
	 * @param	input			The input stream to read from.
	 * @param	output			The output stream to write to.
     *                          If null, then contents of input will be discarded.
	 * @param	closeAll		If true, close all streams when finished
     *
	 * @throws java.io.IOException
     *
	 * @return	Number of bytes copied to the output.
	 */
	private static long copyStream(InputStream input, OutputStream output, boolean closeAll) throws IOException
	{
		try
		{
			if (output == null) {
				// A null output means discard: bytes are still read and counted so the return
				// value stays the input length.
				output = new NullOutputStream();
			}

			// Reads in 4 KiB chunks; a read of zero or -1 both end the loop, so a stream that
			// returns 0 without being at end stops the copy early.
			byte[] buf = new byte[4096];
			long totalCount = 0;
			int count;
			while ((count = input.read(buf)) > 0)
			{
				totalCount += count;
				output.write(buf, 0, count);
			}
			output.flush();
			return totalCount;
		}
		finally
		{
			// The input is always closed, even when the caller asked to keep the output open.
			safeClose(input);
			// Closing the output here also finishes a wrapping GZIPOutputStream, which writes its
			// trailer only on finish or close.
			if (closeAll) safeClose(output);
		}
	}

	/**
	 * Copy the contents of the stream to the output stream.
	 * All streams will be closed when this function returns,
	 * even if it throws an exception.
	 *
	 * @param	input			The InputStream to read.
	 * @param	output			The OutputStream to write to.
     *                          If output is null, then content from input is discarded.
     *
	 * @throws java.io.IOException	if reading or writing fails
     *
	 * @return	The number of bytes copied.
	 */
	public static long copyStreamsClosing(final InputStream input, final OutputStream output)
			throws IOException
	{
		return copyStream(input, output, true);
	}

	/**
	 * Copy the contents of the stream to the output stream.
	 * The output stream will NOT be closed when this function returns.
	 * The input stream will be closed if and when this function returns.
	 *
	 * @param	input			The InputStream to read.
	 * @param	output			The OutputStream to write to.
     *                          If output is null, then content from input is discarded.
     *
	 * @throws java.io.IOException
     *
	 * @return	The number of bytes copied.
     *
     * @see     Util#copyStreamsClosing
	 */
	public static long copyStreamsClosingInput(final InputStream input, final OutputStream output)
			throws IOException
	{
		return copyStream(input, output, false);
	}

	/**
	 * Generates a random UUID as string
	 *
	 * @return	UUID string
	 */
	public static String getRandomUuidString()
	{
		return UUID.randomUUID().toString();
	}

	/**
	 * A message digest of the (signed 8-bit) data bytes.
	 *
	 * @param	data			The data to digest
     *
	 * @return	The 20 byte hash digest.
	 */
	public static byte[] getSha1Digest(byte[] data)
	{
		try
		{
			return MessageDigest.getInstance("SHA-1").digest(data);
		}
		catch (NoSuchAlgorithmException ignore)
		{
			Log.exception(ignore, "in getSha1Digest");
			// Callers get an empty array rather than null when SHA-1 is unavailable, so a
			// zero-length result means no digest.
			return new byte[0];
		}
	}

	/**
	 * Zip up the contents of a byte array.
	 * 
	 * @param data	The data to compress.
	 * @return the compressed data
	 */
	public static byte[] gzipDeflate(byte[] data)
	{
		try
		{
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try (GZIPOutputStream oz = new GZIPOutputStream(bos))
			{
				oz.write(data);
				// finish() writes the gzip trailer before bos is read; toByteArray runs only after
				// the try block has closed the stream.
				oz.finish();
			}
			return bos.toByteArray();
		}
		catch (IOException ignore)
		{
			Log.exception(ignore, "in Util.gzipDeflate(byte[])");
			return null;
		}
	}

	/**
	 * Unzip the contents of a byte array.
	 * If there is an error, a null will be returned.
	 *
	 * @param	input			The data to decompress.
	 * @return the decompressed data
	 */
	public static byte[] gzipInflate(byte[] input)
	{
		// Starts with twice the compressed size as a guess; the buffer grows if inflated data is
		// larger. A null input throws here, outside the try.
		final ByteArrayOutputStream baos = new ByteArrayOutputStream((input.length) * 2);
		InputStream in;
		try
		{
			final ByteArrayInputStream bais = new ByteArrayInputStream(input);
			in = new GZIPInputStream(bais);
			// Closes both the gzip stream and baos; closing a ByteArrayOutputStream does not
			// discard its contents, so toByteArray still works.
			copyStreamsClosing(in, baos);
			return baos.toByteArray();
		}
		catch (IOException ignore)
		{
			Log.exception(ignore, "in Util.gzipInflate(byte[])");
			return null;
		}
	}

	/**
	 * Test whether the string is null or empty.
	 *
	 * @param	s				The string to test.
     *
	 * @return	null or "" ? true : false
	 */
	public static boolean isEmpty(String s)
	{
		return s == null || s.isEmpty();
	}

	/**
	 * Does the byte array begin with GZIP_MAGIC, which is used to identify GZIP data?
	 *
	 * @param	data			The data to test
     *
	 * @return	true if the array begins with the GZIP magic bytes
	 */
	public static boolean isGzipData(byte[] data)
	{
		// Arrays shorter than four bytes are never gzip. The fourth byte 0 means no optional
		// header flags, so gzip data with flags set is not recognised.
		return data.length >= 4 && data[0] == GZIP_MAGIC[0] && data[1] == GZIP_MAGIC[1]
				&& data[2] == GZIP_MAGIC[2] && data[3] == GZIP_MAGIC[3];
	}

	/**
	 * Get a directory listing with a pattern, or an empty string array if the
	 * given file and pattern don't match any files.
	 *
	 * @param	dir				A directory to list
	 * @param	pattern			A pattern to match
     *
	 * @return	An array of file names, like File.list(), but this method will not return null
     *
     * @see     File#list
	 */
	public static String[] listDir(File dir, final Pattern pattern)
	{
		final String[] filenames = dir.list(new FilenameFilter() {
			@Override
			public boolean accept(File d, String name) {
				return pattern.matcher(name).matches();
			}
		});
		// File.list returns null when dir is not a directory or cannot be read; an empty array is
		// returned instead.
		return filenames == null ? new String[0] : filenames;
	}

	/**
	 * Reads a simple string from an input stream.
	 *
	 * @param	input			The stream to read.
	 * @param	maxSizeBytes	The maximum size, in chars.
     *
	 * @throws java.io.IOException
     *
	 * @return	The string that was read, or null if nothing was read.
	 */
	public static String readStream(InputStream input, int maxSizeBytes) throws IOException
	{
		final InputStreamReader reader = new InputStreamReader(input);
		final char[] buf = new char[maxSizeBytes];
		int pos = 0;
		// Stops when the buffer is full or read returns 0 or -1, so input longer than maxSizeBytes
		// chars is silently cut off.
		for(int len; pos < maxSizeBytes && (len = reader.read(buf, pos, maxSizeBytes - pos)) > 0;)
		{
			pos += len;
		}
		// Returns null instead of an empty string when nothing was read.
		return pos > 0 ? new String(buf, 0, pos) : null;
	}

	/**
	 * Close a stream.
	 *
	 * @param	closeable		The stream to close.
	 */
	public static void safeClose(Closeable closeable)
	{
		try
		{
			// Close failures are swallowed, including runtime ones, so this can run in finally
			// blocks without masking the first exception.
			if (closeable != null) closeable.close();
		}
		catch (IOException|RuntimeException ignore)
		{
		}
	}

	/**
	 * Splits a filename into extension and body.
	 *
	 * @param	filename		The input file name.
     *
	 * @return	An array that {body, ext} for the filename.
	 */
	public static String[] splitExt(String filename)
	{
		int slash = filename.lastIndexOf('/');
		int last = filename.lastIndexOf('.');
		// Only a dot after the last slash starts an extension; "a.b/c" gives {"a.b/c", ""}.
		if (last > slash)
		{
			// a name made only of leading dots has no extension
			do
			{
				// Skips leading dots of the last path segment; if only dots precede the last one,
				// as in ".bashrc" or "..x", there is no extension.
				slash++;
				if (slash >= last)
				{
					return new String[] { filename, "" };
				}
			} while (filename.charAt(slash) == '.');
			// The extension keeps its dot: "dir/name.txt" gives {"dir/name", ".txt"}.
			return new String[] { filename.substring(0, last), filename.substring(last) };
		}
		return new String[] { filename, "" };
	}

	/**
	 * Converts a byte array to a hexadecimal string representation of its bytes.
	 *
	 * @param	data			The byte array to hexify.
     *
	 * @return	A string that represents an array of bytes as a hexadecimal string.
     *
     * @see     #toHexString(byte[], int, int)
	 */
	@SuppressWarnings("SameParameterValue")
    public static String toHexString(byte[] data)
	{
		return (data == null) ? null : toHexString(data, 0, data.length);
	}

	/**
	 * Converts a byte array to a hexadecimal string representation of its bytes.
	 *
	 * @param	data			The byte array to hexify.
	 * @param	offset				Starting position in the byte array.
	 * @param	length			Number of bytes to display.
     *
	 * @return	A string that represents an array of bytes as a hexadecimal string.
     *
     * @see     #toHexString(byte[])
	 */
	public static String toHexString(byte[] data, int offset, int length)
	{
		if (data == null) return null;
		// Two hex chars per byte; offset and length are not checked, so an out-of-range pair
		// throws ArrayIndexOutOfBoundsException.
		int n = length * 2;
		final char[] chars = new char[n];

		for (int i = 0, j = offset, end = offset + length; j < end; )
		{
			final byte b = data[j++];
			// Masking with 0xF0 before shifting avoids sign extension of negative bytes; -1 gives
			// "ff".
			chars[i++] = HEX_DIGITS[(b & 0xF0) >> 4];
			chars[i++] = HEX_DIGITS[b & 0x0F];
		}
		return new String(chars);
	}

	/**
	 * Returns the given date, or the current time if it is null, as a string in ISO8601.
	 *
	 * @return	Formatted time string.
	 */
	public static String toIso8601String(Date date)
	{
		// A new formatter per call because SimpleDateFormat is not thread-safe. ZZZZZ gives an
		// offset like "-08:00" on Android; on some JVMs it gives "-0800".
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US).format(date != null ? date : new Date());
	}

	/**
	 * Converts a map to a JSON string.
	 *
	 * @param	map				The map to convert.
     *
	 * @return	A JSON string, or null if the map is null.
	 */
	public static String toJsonString(Map map)
	{
		if (map == null) return null;
		return new JSONObject(map).toString();
	}

	/**
	 * Indents the JSON object, and sort the keys to make the output better readable.
	 *
	 * @param	jsonObject		The JsonObject object to indent.
     *
	 * @return	An indented JSON string, or the plain JSON string if indenting fails.
	 */
	public static String toPrettyJsonString(JSONObject jsonObject)
	{
		try
		{
			return PrettyJSONStringer.prettyString(jsonObject);
		}
		catch (JSONException ignore)
		{
			return jsonObject.toString();
		}
	}

	/**
	 * Zip up the contents of a String.
	 *
	 * @param	data			The data to compress.
     *
	 * @return	The gzipped data.
     * 
     * @see     #gzipDeflate(byte[])
     * @see     #gzipDeflate(File)
	 */
	@SuppressWarnings("SameParameterValue")
    public static byte[] gzipDeflate(String data)
	{
		return gzipDeflate(toUtf8(data));
	}

	/**
	 * Zip up the contents of a File.
	 * If there is an error, a null will be returned.
	 *
	 * @param	file			The file to compress.
     *
	 * @return	compressed data
     *
     * @see     #gzipDeflate(byte[])
	 */
	public static byte[] gzipDeflate(File file)
	{
		try (InputStream input = new FileInputStream(file))
		{
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			copyStreamsClosing(input, new GZIPOutputStream(out));
			return out.toByteArray();
		}
		catch (IOException ignore)
		{
			Log.exception(ignore, "in Util.gzipDeflate(File)");
			return null;
		}
	}

	/**
	 * Transform a filter pattern to regex and return files found in the dir.
	 *
	 * @param	dir				A directory to list.
	 * @param	filter			A simple pattern to match.
     *
	 * @return	An array of file names, like File.list();
     *
     * @see     #listDir(File, Pattern)
     * @see     File#list
	 */
	public static String[] listDir(File dir, String filter)
	{
		// The filter is matched literally as a suffix; "*.log" would only match names ending in
		// "*.log", not act as a wildcard.
		return listDir(dir, Pattern.compile(".*" + Pattern.quote(filter) + "$"));
	}

	/**
	 * Returns the date as a string in ISO8601.
	 *
	 * @param	millis			The time in millis.
     *
	 * @return	Formatted date string.
     * 
     * @see     #toIso8601String(Date)
	 */
	public static String toIso8601String(long millis)
	{
		return toIso8601String(new Date(millis));
	}

	/**
	 * Indents the JSON built from the map, and sort the keys to make the output better readable.
	 *
	 * @param	jsonObject		The map to convert and indent.
     *
	 * @return	An indented json string, the plain json string if indenting fails,
	 *          or null if the map is null.
     *
     * @see     #toPrettyJsonString(JSONObject)
	 */
	public static String toPrettyJsonString(Map jsonObject)
	{
		if (jsonObject == null) return null;
		try
		{
			return PrettyJSONStringer.prettyString(new JSONObject(jsonObject));
		}
		catch (JSONException ignore)
		{
			return new JSONObject(jsonObject).toString();
		}
	}


	/**
	 * Returns the URL encoding of the input string
	 * @param value
	 * @return	URL
	 */
	public static String toUrlEncodedString(String value) {
		String result = value;
		try {
			// On failure the unencoded input is returned unchanged; UTF-8 is always supported, so
			// that branch is not expected to run.
			result = URLEncoder.encode(value, StandardCharsets.UTF_8.name());
		} catch (UnsupportedEncodingException ignore) {}
		return  result;
	}

	
	/**
	 * Convert a string to a UTF8 byte array.
	 *
	 * @param	s				The string to transform.
     *
	 * @return	UTF-8 encoded bytes of the input string.
	 */
	public static byte[] toUtf8(String s)
	{
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Trims a string to a specific max length,
	 * Also removes white space (unicode charset)
	 *
	 * @param	s				The string to trim.
	 * @param	maxLength		The maximum length.
     *
	 * @return	The trimmed string.
	 */
	@SuppressWarnings({"SameParameterValue", "JavadocReference"})
    public static String trimString(String s, int maxLength)
	{
		if (s == null) return null;
		String ts = s.trim(); // removes whitespaces from fw and rear.
		if (ts.length() > maxLength)
		{
			int n = maxLength;
			// If the cut would leave a lone high surrogate, one more char is dropped so a
			// surrogate pair is never split. E.g. maxLength 5 with a pair at 4..5 keeps 4 chars.
			if (n > 0 && Character.isHighSurrogate(ts.charAt(n - 1)))
			{
				n--;
			}
			// Trims again because the cut may end in whitespace, so the result can be shorter than
			// maxLength.
			return ts.substring(0, n).trim();
		}
		return ts;
	}

	/**
	 * A OutputStream that drops all input.
	 */
	private static class NullOutputStream extends OutputStream
	{
		private NullOutputStream() {

		}

		@Override
		public final void close(){}

		@Override
		public final void flush(){}

		@Override
		public final void write(byte[] buffer){}

		@Override
		public final void write(byte[] buffer, int offset, int count){}

		@Override
		public final void write(int oneByte){}
	}
	
}
