/*
 * Shows a message dialog with empty text at once, then fills the text from the server's membership
 * offer. A reply gives the activity name and message on two lines, a null reply gives a
 * no-activity text, and an error gives a fetch-failed text.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipActivityBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.MessageDialog;

/** The limited membership offer, as the server describes it. */
public class CloudVipActivityDialog extends MessageDialog {

    private CloudVipActivityDialog(Context context) {
        super(context, "");
    }

    /** Opens the offer; type says where it was opened from. */
    public static void showDialog(Context context, int type) {
        final CloudVipActivityDialog dialog = new CloudVipActivityDialog(context);
        // The type argument is used only in this log line.
        LOG.i("CloudVipActivityDialog", "open from " + type);
        // The dialog is shown before the request is sent, so the message stays empty until one of
        // the callbacks sets tvMessage.
        dialog.show();
        Api.getVipActivity(new JsonCallback<VipActivityBean>() {
            @Override
            public void onResponse(VipActivityBean offer) {
                dialog.tvMessage.setText(offer == null ? "暂无活动" : offer.activityName + "\n" + offer.msg);
            }

            @Override
            public void onError(Exception e) {
                dialog.tvMessage.setText("活动获取失败");
            }
        });
    }
}
