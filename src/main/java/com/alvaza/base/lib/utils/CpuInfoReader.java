/*
 * Reads the Linux CPU description file once into a static cache and scans it for vector-unit flag
 * names. isSupportedCPU performs the read itself, so callers need no set-up call.
 */
package com.alvaza.base.lib.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Reads the CPU description (/proc/cpuinfo) once and answers whether the SDK runs on this CPU.
 */
public class CpuInfoReader {

    /**
     * Null until the first read; afterwards it holds the file text, or empty text when reading
     * failed.
     */
    private static String cpuInfo;

    /** Reads /proc/cpuinfo once; an unreadable file leaves it empty. */
    public static synchronized void readCpuAllInfo() {
        if (cpuInfo != null) {
            return;
        }
        try {
            cpuInfo = new String(Files.readAllBytes(new File("/proc/cpuinfo").toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            cpuInfo = "";
        }
    }

    /**
     * Whether the CPU read has the vector unit the SDK's renderer needs: NEON (ASIMD on 64-bit)
     * on ARM, SSE on x86. False when nothing could be read.
     */
    public static boolean isSupportedCPU() {
        readCpuAllInfo();
        String info = cpuInfo.toLowerCase(Locale.ROOT);
        // An empty cache contains none of the names and yields false; the leading space matches an
        // x86 flag word that starts with "sse" (sse, sse2, sse4_1).
        return info.contains("neon") || info.contains("asimd") || info.contains(" sse");
    }
}
