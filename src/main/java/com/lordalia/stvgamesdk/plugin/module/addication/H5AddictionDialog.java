/*
 * Shows a QR code that opens a real-name verification web page for the current cloud account, then
 * lets the user confirm that verification is done. The view alternates between a QR panel and a
 * button panel: the buttons appear eight seconds after the QR is shown, and the back-to-code
 * button brings the QR back. The confirm button queries the server for the account's identity
 * record. Depending on that record and the modify flag, it then reports success through the
 * callback, shows the QR again, or closes.
 */
package com.lordalia.stvgamesdk.plugin.module.addication;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.RealInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;

public class H5AddictionDialog extends BaseDialog implements View.OnClickListener {
    private PercentRelativeLayout rlQrcodeLayout;  //二维码布局
    private PercentRelativeLayout rlBtuLayout;     //按钮布局
    private Button btuCertificated;

    /**
     * When true the review status decides the outcome; when false any record with a name and ID
     * number counts as success.
     */
    boolean isModify = false;
    /**
     * Null when built with the one-argument constructor, which is why every call to it is guarded.
     */
    private CertificationDialog.CertificationDialogCallback callback;


    public H5AddictionDialog(@NonNull Context context) {
        super(context);
    }

    public H5AddictionDialog(@NonNull Context context, CertificationDialog.CertificationDialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_h5_addiction;
    }

    @Override
    public void initView(final View view) {
        PercentRelativeLayout rlRoot = (PercentRelativeLayout) view.findViewById(R.id.rl_root);
        rlQrcodeLayout = (PercentRelativeLayout) view.findViewById(R.id.rl_qr_code_layout);
        rlBtuLayout = (PercentRelativeLayout) view.findViewById(R.id.rl_btu_layout);
        btuCertificated = (Button) view.findViewById(R.id.btu_certificated);
        View btuBack = view.findViewById(R.id.btu_back_code);
        View btuBackPre = view.findViewById(R.id.btu_back);
        btuCertificated.setOnClickListener(this);
        btuBack.setOnClickListener(this);
        btuBackPre.setOnClickListener(this);
        setLayoutShape(rlRoot, 12, "#505259");

        // The account name, channel, app id and user token go into the page address as query
        // parameters; a domain type of 1 switches to another base address with the same
        // parameters.
        String xyCloudUserName = InitInfo.getXyCloudUsername(mContext);
        String userTk = InitInfo.getUserTk(mContext);

        String url = "https://www.gameportal.example/h5/realN/?xyAccount=" + xyCloudUserName + "&channel=" + Launcher.mChannel
                + "&appId=" + Launcher.mAppId + "&token=" + userTk;

        int domainType = DatConfigManager.getInstance().getDomainType();
        if (domainType == 1)
            url = "http://10.10.1.30:88/hxt/realN/index.html?xyAccount=" + xyCloudUserName + "&channel=" + Launcher.mChannel
                    + "&appId=" + Launcher.mAppId + "&token=" + userTk;
        ImageView iv_qr_code = (ImageView) view.findViewById(R.id.iv_qr_code);
        Bitmap centerBitmap = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
        // The QR code carries the subject's center image in its middle.
        Bitmap bitmap = QRCodeUtil.generateQrCodeBitmap(mContext, url, centerBitmap);
        iv_qr_code.setImageBitmap(bitmap);
        // Schedules the switch to the button panel eight seconds after the dialog is built.
        changeLayout(false);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Confirm checks the server, back-to-code shows the QR again, and back closes the dialog.
        if (v.getId() == R.id.btu_certificated) {
            checkCertificationResult();
        } else if (v.getId() == R.id.btu_back_code) {
            changeLayout(true);
        } else if (v.getId() == R.id.btu_back) {
            dismiss();
        }
    }

    public boolean isModify() {
        return isModify;
    }

    public void setModify(boolean modify) {
        isModify = modify;
    }

    /**
     * With showQr true the QR panel is shown at once and the method calls itself with false, so
     * the buttons return 8 * 1000 ms later. With false the buttons appear after that delay and the
     * confirm button takes focus so key navigation starts there.
     */
    private void changeLayout(final boolean showQr) {
        final int delay = showQr ? 0 : 8 * 1000;
        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showQr) {
                    rlBtuLayout.setVisibility(View.GONE);
                    rlQrcodeLayout.setVisibility(View.VISIBLE);
                    changeLayout(false);
                } else {
                    rlBtuLayout.setVisibility(View.VISIBLE);
                    rlQrcodeLayout.setVisibility(View.GONE);
                    btuCertificated.requestFocus();
                }
            }
        }, delay);
    }

    /**
     * On a network error only a toast is shown and the current panel stays as it is.
     */
    private void checkCertificationResult() {
        Api.getUsernameInfo(new JsonCallback<RealInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.i("AddictionDialog", "get id card has exception = " + e.getMessage());
                Toast.makeText(mContext, "暂未查询到认证结果，请重新认证！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(RealInfo response) {
                // A missing record, name or ID number sends the user back to the QR to verify
                // again.
                if (null == response || TextUtils.isEmpty(response.getIdcard()) || TextUtils.isEmpty(response.getName())) {
                    Toast.makeText(mContext, "暂未查询到认证结果，请重新认证！", Toast.LENGTH_SHORT).show();
                    changeLayout(true);
                } else {
                    //更新
                    if (isModify) {
                        // Status -1 returns to the QR. Status 2 closes the dialog without calling
                        // back. Status 0 and all other statuses call ok and then close.
                        if (response.getCheckStatus() == -1) {
                            Toast.makeText(mContext, "暂未查询到认证结果，请重新认证！", Toast.LENGTH_SHORT).show();
                            changeLayout(true);
                        } else if (response.getCheckStatus() == 0) {
                            Toast.makeText(mContext, "审核中", Toast.LENGTH_SHORT).show();
                            if (callback != null) {
                                callback.ok();
                            }
                            dismiss();
                        } else if (response.getCheckStatus() == 2) {
                            Toast.makeText(mContext, "审核未通过", Toast.LENGTH_SHORT).show();
                            dismiss();
                        } else {
                            Toast.makeText(mContext, "认证成功", Toast.LENGTH_SHORT).show();
                            if (callback != null) {
                                callback.ok();
                            }
                            dismiss();
                        }
                    } else {
                        if (callback != null) {
                            callback.ok();
                        }
                        dismiss();
                    }
                }
            }
        });
    }


}
