/*
 * Identifies a crash dump file by its first four bytes and, for microdumps, reduces the stack to a
 * short hash. collectStackTraceDigest calls getDumpFileType first, and only for a microdump does
 * it reopen the file as UTF-8 text. It then passes a reader to symbolizeMicrodump and hashes the
 * returned string with SHA-1, hex-encoded. symbolizeMicrodump fills a RangeMap from "M " module
 * lines and looks up each "F " frame address in it, so a frame is only resolved against modules
 * listed on earlier lines. I/O and parse failures are logged and become UNKNOWN, a skipped line or
 * a null digest rather than an exception.
 */
package com.yahoo.mobile.client.crashmanager.collectors;

import com.yahoo.mobile.client.crashmanager.utils.Log;
import com.yahoo.mobile.client.crashmanager.utils.RangeMap;
import com.yahoo.mobile.client.crashmanager.utils.Util;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Collect information from a minidump or microdump file. */
public final class DumpFileCollector {

    /**
     * Minidump header; the reversed form accepts a file whose header bytes are stored in the
     * opposite byte order.
     */
    private static final byte[] minidumpMagic = {'M', 'D', 'M', 'P'};
    private static final byte[] minidumpMagicReversed = {'P', 'M', 'D', 'M'};
    private static final byte[] microdumpMagic = {'M', 'i', 'c', 'r'};
    /**
     * A microdump is recognised either by "Micr" or by four dashes at the very start of the file.
     */
    private static final byte[] microdumpMagicDashes = {'-', '-', '-', '-'};

    /**
     * Group 1 is the module base address and group 2 the third hex field, used as the size; the
     * second field is matched but not captured. The last group is the path after a 33-digit
     * identifier. Hex digits must be uppercase or the line is ignored.
     */
    private static final Pattern moduleLinePattern =
            Pattern.compile("^M ([0-9A-F]{8,16}) [0-9A-F]{8,16} ([0-9A-F]{8,16})" +
                    " [0-9A-F]{33} (.*)$");
    /**
     * Captures only the first hex field after "F ". Any text after a following space is ignored,
     * and a line that ends right after the address also matches.
     */
    private static final Pattern frameLinePattern =
            Pattern.compile("^F ([0-9A-F]{8,16})(?: .*|$)");

    public enum DumpFileType {
        MINIDUMP,
        MICRODUMP,
        UNKNOWN
    }

    /**
     * Returns UNKNOWN when the file is shorter than four bytes, matches no known header, or cannot
     * be opened or read; the inner finally closes the stream on every path.
     */
    public static DumpFileType getDumpFileType(File dumpFile) {
        Closeable fis = null;
        try {
            try {
                fis = new FileInputStream(dumpFile);
                byte[] magic = new byte[4];
                // A short read is treated as an unrecognised file rather than retried.
                if (((FileInputStream)fis).read(magic, 0, 4) != 4)
                    return DumpFileType.UNKNOWN;

                if (Arrays.equals(magic, minidumpMagic) ||
                        Arrays.equals(magic, minidumpMagicReversed))
                    return DumpFileType.MINIDUMP;
                else if (Arrays.equals(magic, microdumpMagicDashes) ||
                        Arrays.equals(magic, microdumpMagic))
                    return DumpFileType.MICRODUMP;
                else
                    return DumpFileType.UNKNOWN;
            } finally {
                Util.safeClose(fis);
            }
        } catch (IOException e) {
            Log.exception(e, "in DumpFileCollector.getDumpFileType");
            return DumpFileType.UNKNOWN;
        }
    }

    /**
     * One parsed module line; base and size are BigInteger so 64-bit addresses above
     * Long.MAX_VALUE stay unsigned.
     */
    private static class Module {
        final BigInteger base, size;
        final String name;

        Module(BigInteger base, BigInteger size, String name) {
            this.base = base;
            this.size = size;
            this.name = name;
        }

        @Override
        public final String toString() {
            return "<Module base=0x" + base.toString(16) +
                    " size=0x" + size.toString(16) +
                    " name=" + name + ">";
        }
    }

    /**
     * Appends "module+0xoffset;" for every frame that moduleMap resolves, where offset is the
     * frame address minus the range base. For example, a frame 0x1234 whose range has base 0x1000
     * and entry libfoo.so gives "libfoo.so+0x234;". Unresolved frames, non-matching lines and
     * other line types add nothing, so the result can be empty.
     */
    private static String symbolizeMicrodump(BufferedReader reader) throws IOException {
        StringBuilder result = new StringBuilder();
        RangeMap<String> moduleMap = new RangeMap<>();
        while (true) {
            String line = reader.readLine();
            if (line == null)
                break;

            if (line.startsWith("M ")) {
                // Parse a Module line
                Module mod = null;
                Matcher matcher = moduleLinePattern.matcher(line);
                if (matcher.matches()) {
                    try {
                        BigInteger addr = new BigInteger(matcher.group(1), 16);
                        BigInteger size = new BigInteger(matcher.group(2), 16);
                        String path = matcher.group(3);
                        // Only the last path component is kept, so the digest does not depend on
                        // the directory the library was loaded from.
                        String name = new File(path).getName();
                        mod = new Module(addr, size, name);
                    } catch (NumberFormatException e) {
                        Log.exception(e, "in DumpFileCollector.parseModuleLine(%s)",
                                line);
                    }
                }
                // After a parse failure mod stays null and the module is not registered, so frames
                // inside it later go unresolved.
                if (mod != null)
                    moduleMap.putRange(mod.base, mod.size, mod.name);
            } else if (line.startsWith("F ")) {
                // Parse a Frame line
                BigInteger frameAddr = null;
                Matcher matcher = frameLinePattern.matcher(line);
                if (matcher.matches()) {
                    try {
                        frameAddr = new BigInteger(matcher.group(1), 16);
                    } catch (NumberFormatException e) {
                        Log.exception(e, "in DumpFileCollector.parseFrameLine(%s)", line);
                    }
                }
                if (frameAddr != null) {
                    // Only modules from lines read before this frame are in the map at this point.
                    RangeMap.Range<String> moduleRange = moduleMap.getRange(frameAddr);
                    if (moduleRange != null) {
                        String module = moduleRange.entry();
                        BigInteger offset = frameAddr.subtract(moduleRange.base());
                        result.append(module)
                                .append("+0x")
                                .append(offset.toString(16))
                                .append(";");
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * Returns null for anything but a microdump, for read errors, and when no frame resolved;
     * otherwise returns the hex SHA-1 of the symbolized frame list, so dumps with the same frames
     * give equal digests.
     */
    public static String collectStackTraceDigest(File dumpFile) {
        String stacktrace = null;
        if (getDumpFileType(dumpFile) == DumpFileType.MICRODUMP) {
            FileInputStream fis = null;
            BufferedReader reader = null;
            try {
                try {
                    fis = new FileInputStream(dumpFile);
                    reader = new BufferedReader(
                            new InputStreamReader(fis, StandardCharsets.UTF_8));
                    stacktrace = symbolizeMicrodump(reader);
                } finally {
                    Util.safeClose(reader);
                    Util.safeClose(fis);
                }
            } catch (IOException e) {
                Log.exception(e, "in DumpFileCollector.collectStackTraceDigest");
            }
        }
        // An empty symbolized string counts as no result, so it is not hashed.
        if (stacktrace == null || stacktrace.length() == 0)
            return null;
        return Util.toHexString(Util.getSha1Digest(Util.toUtf8(stacktrace)));
    }
}
