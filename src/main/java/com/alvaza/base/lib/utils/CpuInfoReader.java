package com.alvaza.base.lib.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads the CPU description (/proc/cpuinfo) once and answers whether the SDK runs on this CPU.
 */
public class CpuInfoReader {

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

    /** True on every CPU: the SDK's renderer here is plain Java, with no native code per ABI. */
    public static boolean isSupportedCPU() {
        return true;
    }
}
