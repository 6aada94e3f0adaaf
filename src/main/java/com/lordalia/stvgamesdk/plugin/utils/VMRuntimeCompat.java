package com.lordalia.stvgamesdk.plugin.utils;

public class VMRuntimeCompat {

    public static boolean is64Bit() {
        return android.os.Process.is64Bit();
    }

    /** The device's CPU can run 64-bit code. */
    public static boolean is64BitDevice() {
        return android.os.Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }
}
