package com.lordalia.stvgamesdk.plugin.utils;

public class VMRuntimeCompat {

    public static boolean is64Bit() {
        return android.os.Process.is64Bit();
    }
}
