/*
 * Shows a dialog that promotes a game-box app, identified by a fixed package name, with a QR code
 * and, on phones, a launch or download button. The static show methods check NoticeManager and
 * open the dialog with a preset or custom title. When the dialog appears, the notice callback
 * supplies a QR link that is stored in drainageUrl and drawn as a QR image. The button reads that
 * stored link when the app is not installed.
 */
package com.lordalia.stvgamesdk.plugin.module.box;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeBox;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.framework.utils.IntentUtil;
import com.lordalia.stvgamesdk.plugin.framework.utils.PackageUtil;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.module.login.QrViewManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.io.File;
import java.net.URLDecoder;

public class DownloadBoxDialog extends BaseDialog{
    private static final String TAG = "DownloadBoxDialog";
    DownloadBoxViewModel viewModel;
    private TextView tv_ok;
    private ImageView iv_download_qr;
    private TextView tvTitle;
    private TextView titleContent;
    String title;
    /**
     * Package name used for both the install check and the launch intent of the promoted app.
     */
    public static final String GAME_BOX_PACKAGE = "com.xy51.xygamebox";
    private PercentRelativeLayout pr_qr_box;
    /**
     * Stays empty until the notice callback returns a QR link, so a click before then only closes
     * the dialog.
     */
    private String drainageUrl="";

    public DownloadBoxDialog(@NonNull Context context, String title) {
        super(context);
        this.title=title;
        // An empty or null title leaves the layout's default text in place.
        if(!TextUtils.isEmpty(title)){
            titleContent.setText(title);
        }
    }

    public static void showDownloadBox(Context context){
        showDownloadBox(context,"获取更多游戏内容");
    }
    public static void showDownloadBoxIM(Context context){
        showDownloadBox(context,"获得更好群聊体验");
    }
    public static void showDownloadGift(Context context){
        showDownloadBox(context,"领取更多礼包");
    }
    public static void showDownloadMore(Context context){
        showDownloadBox(context,"体验更多功能");
    }
    /**
     * Returns without creating a dialog when NoticeManager refuses the QR box, so every static
     * entry point inherits this gate.
     */
    public static void showDownloadBox(Context context, String title){
        if(!NoticeManager.getInstance().canShowQrBox()){
            return;
        }
        new DownloadBoxDialog(context,title).show();
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_download_box;
    }

    @Override
    public void initView(View contentView) {
        tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
        titleContent = (TextView) contentView.findViewById(R.id.titleContent);
        pr_qr_box = contentView.findViewById(R.id.pr_qr_box);
        tv_ok = contentView.findViewById(R.id.tv_ok);
        iv_download_qr = contentView.findViewById(R.id.iv_download_qr);

        // The view model is obtained but not read anywhere else in this class.
        viewModel = new ViewModelProvider(this).get(DownloadBoxViewModel.class);
        // The corner radius scales from a base of 12 by screen width, giving the white QR panel
        // rounded corners.
        int radius = DisplayHelper.getInstance(contentView.getContext()).getSizeByMinWidth(12);
        pr_qr_box.setBackgroundDrawable(SelectorUtil.getDrawable(radius, Color.parseColor("#FFFFFF")));
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //获取二维码
                NoticeManager.getInstance().checkGameNoticeResult(new NoticeManager.NoticeManagerCallback() {
                    @Override
                    public void onFinish(GameNoticeResult gameNoticeResult) {
                        // A null result, a missing drainage box or an empty QR link leaves the QR
                        // image and drainageUrl unchanged.
                        if(gameNoticeResult!=null){
                            GameNoticeBox gameNoticeBox=gameNoticeResult.getDrainage2();
                            if(gameNoticeBox!=null&&!TextUtils.isEmpty(gameNoticeBox.getQrCodeUrl())){
                                // QrViewManager turns the notice's QR link into the URL that is
                                // both drawn as the QR code and opened by the button.
                                drainageUrl = QrViewManager.getInstance().getShowQr(gameNoticeBox.getQrCodeUrl());
                                setQrView(drainageUrl);
                            }
                        }
                    }
                });

                //本地查询
                if(DensityUtil.isPhone(mContext)){
                    // On phones the install state picks the labels: an installed app gets a launch
                    // prompt, otherwise a download prompt; other devices hide the button and only
                    // offer the QR code.
                    tvTitle.setText("请下载安装小y游戏盒");
                    boolean isInstall=PackageUtil.isAppInstalled(getContext(),GAME_BOX_PACKAGE);
                    if(isInstall) {
                        tvTitle.setText("请启动小y游戏盒");
                        tv_ok.setText("启动");
                    }else{
                        tv_ok.setText("安卓下载");
                    }
                    tv_ok.setVisibility(View.VISIBLE);
                    // Leaves the button clickable by touch without taking focus when touched.
                    tv_ok.setFocusableInTouchMode(false);
                }else{
                    tvTitle.setText("请扫码下载小y游戏盒");
                    tv_ok.setVisibility(View.GONE);
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // The install state is captured once when the view is built, and the click handler uses
        // this value, while onShow checks it again only to set labels.
        boolean isInstall=PackageUtil.isAppInstalled(getContext(),GAME_BOX_PACKAGE);
        contentView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An installed app is launched; otherwise the QR link opens in a browser if it has
                // arrived. Either way the dialog then closes.
                if(isInstall){
                    IntentUtil.startApp(getContext(),GAME_BOX_PACKAGE);
                }else if(!TextUtils.isEmpty(drainageUrl)){
                    openWebPage(drainageUrl);
                }
                closeDialog();
            }
        });
    }

    void openWebPage(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // Starts an ACTION_VIEW intent from the dialog's context, so the URL's scheme decides
        // which activity handles it.
        mContext.startActivity(intent);
    }

    private void setQrView(String qrCodeUrl) {
        if(TextUtils.isEmpty(qrCodeUrl)){
            LOG.i("Launcher","二维码地址为空");
            return;
        }
        // The QR link is URL-decoded before encoding, so the scanned code holds the plain address
        // rather than the percent-encoded form.
        String decodedQrCodeUrl= URLDecoder.decode(qrCodeUrl);
        LOG.i("notice qrCodeUrl",decodedQrCodeUrl);
        // A timestamped name in the app's private files directory keeps each generation from
        // reusing an older image file.
        String newPicFile = getContext().getFilesDir() + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
        //特殊生成 start
        {
            LOG.i("showQrCodePic","获取二维码中间图片");
            // The centre logo comes from a resource id that SubjectManager chooses.
            Bitmap logoBitmap = BitmapFactory.decodeResource(getContext().getResources(), SubjectManager.getInstance().getQrCenterImg());
            LOG.i("showQrCodePic","获取二维码中间图片 end");
            LOG.i("生成二维码图片", "start");
            // Renders an 800 by 800 QR image with the logo in the centre to the temporary file and
            // reports whether that succeeded.
            boolean created = QRCodeUtil.createQRImage(decodedQrCodeUrl,  800, 800, logoBitmap, newPicFile);
            LOG.i("生成二维码图片", "end");
            // On success the file is decoded back into a bitmap for display and then deleted; on
            // failure the QR view keeps whatever it showed before.
            if(created){
                Bitmap codeBitmap = BitmapFactory.decodeFile(newPicFile);
                showQrView(codeBitmap);
                File imgPicFile = new File(newPicFile);
                if (imgPicFile.exists()) {
                    imgPicFile.delete();
                }
            }
        }
        //特殊生成 end
    }

    private void showQrView(Bitmap bitmap) {
        iv_download_qr.setImageBitmap(bitmap);
    }

    @Override
    public void onBackPressed() {
        closeDialog();
    }
    private void closeDialog() {
        // Checking isShowing first makes repeated close calls from the back key and the button
        // harmless.
        if(isShowing())dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public static void startBoxApp(final Context context){
        IntentUtil.startApp(context,GAME_BOX_PACKAGE);
    }

    public static boolean isAppBoxInstalled(Context context){
        return PackageUtil.isAppInstalled(context,GAME_BOX_PACKAGE);
    }
}
