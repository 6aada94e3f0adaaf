/*
 * A message dialog whose text is the cloud_vip_tips string resource, read from the given context
 * when the dialog is built.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.MessageDialog;

/** What the cloud membership gives. */
public class CloudVipTipsDialog extends MessageDialog {

    public CloudVipTipsDialog(Context context) {
        super(context, context.getString(R.string.cloud_vip_tips));
    }
}
