package com.lordalia.stvgamesdk.plugin.cloud;

import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/** The SDK's side of a cloud device. */
public class CloudManager {

    public static void init() {
        LOG.i("CloudManager", "init cloud type=" + CloudUtil.getCloudType());
    }
}
