package com.lordalia.stvgamesdk.plugin;

import java.util.UUID;

/**
 * The analytics id that requests carry as "udr". The analytics service is not part of this
 * build: the id is made once per process.
 */
public class UMIdManager {
    public static String umId = UUID.randomUUID().toString().replace("-", "");
}
