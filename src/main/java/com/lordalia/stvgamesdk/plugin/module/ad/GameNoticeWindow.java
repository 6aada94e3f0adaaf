/*
 * Shows the game notices queued in NoticeManager in a dialog, one at a time. When the dialog is
 * shown it takes the first notice from the queue and loads its image with Glide. Once the image is
 * ready it may render a QR code over it and shows the "don't show" checkbox. Closing, the back
 * key, an OK key press or a tap on the image all go through dismissNotice, which saves the notice
 * id when the box is checked and posts the dismissal. Each dismissal asks NoticeManager for the
 * next notice. Opening a link, either an external web page or a user-center item, also dismisses
 * first.
 */
package com.lordalia.stvgamesdk.plugin.module.ad;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameNotice;
import com.lordalia.stvgamesdk.plugin.module.login.QrViewManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class GameNoticeWindow extends BaseDialog implements View.OnTouchListener {

    private PercentLinearLayout ll_cb_box;
    private CheckBox checkBox;
    private ImageView iv_notice;
    /**
     * Set each time a notice is taken from the queue and read by dismissNotice, gotoUrl and
     * showQrView. It keeps the last notice after the queue runs empty.
     */
    GameNotice currentGameNotice;

    /**
     * Created on the thread that builds the dialog. Both the dismissal and the delayed user-center
     * call are posted through it.
     */
    private Handler handler = new Handler();
    /**
     * Built in initCheckBox, so it is null until initView has run. That is why dismissNotice
     * checks it.
     */
    private Runnable dismissRunnable;

    private TextView tv_options;
    private ImageView notice_qr;
    private PercentRelativeLayout notice_qr_box;
    /**
     * Mirrors the checkbox through its change listener. It is read when dismissing to decide
     * whether the id is saved and the checked event is sent.
     */
    private boolean isChecked;
    /**
     * Set in onShow. gotoUrl ignores any request within 1000 ms of this time.
     */
    private long showTime;

    public GameNoticeWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // The layout is chosen by the orientation at the moment of the call. In portrait,
        // showQrView also returns early, so no QR code is ever shown.
        if (DeviceState.isPortrait(mContext)) {
            return R.layout.game_notice_window_portrait;
        }
        return R.layout.game_notice_window;
    }

    @Override
    public void initView(View view) {
        iv_notice = (ImageView) view.findViewById(R.id.iv_notice);
        tv_options = (TextView) view.findViewById(R.id.tv_options);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        // Phones get a visible close button and no key hint. Other devices, driven by remote keys,
        // get the hint text and no close button.
        if (DensityUtil.isPhone(mContext)) {
            tv_options.setVisibility(View.GONE);
            close.setVisibility(View.VISIBLE);
        } else {
            tv_options.setVisibility(View.VISIBLE);
            close.setVisibility(View.GONE);
        }
        notice_qr = (ImageView) view.findViewById(R.id.notice_qr);
        notice_qr_box = (PercentRelativeLayout) view.findViewById(R.id.notice_qr_box);
        ll_cb_box = (PercentLinearLayout) view.findViewById(R.id.ll_cb_box);
        // Hidden until showQrView places a bitmap for the current notice.
        notice_qr_box.setVisibility(View.INVISIBLE);
        int corner = DisplayHelper.getInstance(view.getContext()).getSizeByMinWidth(12);
        // The box's corner radius is half the screen-scaled size of 12.
        notice_qr_box.setBackgroundDrawable(SelectorUtil.getDrawable(corner / 2, Color.parseColor("#FFFFFF")));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissNotice();
            }
        });
        initCheckBox(view);
        iv_notice.setOnTouchListener(this);
        // The order here matters. showTime must be set before the first notice so the 1 s guard in
        // gotoUrl starts now. Focus goes to the image on non-phones so an OK key press opens its
        // link.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                showTime = System.currentTimeMillis();
                if (DensityUtil.isPhone(mContext)) {
                    iv_notice.setFocusable(false);
                    iv_notice.setFocusableInTouchMode(false);
                    checkBox.setFocusable(false);
                } else {
                    iv_notice.requestFocus();
                }
                nextGameNotice();
            }
        });


        // Every dismissal, whatever its cause, hands control back to NoticeManager so the next
        // notice can follow.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isChecked) {
                    UMEvent.onEvent(mContext, "G2P_iPhone");
                }

                NoticeManager.getInstance().nextNotice();
            }
        });
    }

    private void initCheckBox(View view) {
        // The isShowing check means a runnable posted twice dismisses once and sends the auto
        // event once.
        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    GameNoticeWindow.this.dismiss();
                    UMEvent.onEvent(mContext, "G2P_auto");
                }
            }
        };
        checkBox = (CheckBox) view.findViewById(R.id.guide_check_box);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkbox, boolean checked) {
                LOG.CC("onCheckedChanged b=" + checked);
                isChecked = checked;
                // Any toggle cancels a dismissal that has been posted but has not run yet.
                handler.removeCallbacks(dismissRunnable);

                if (checked) {
                    checkbox.setBackgroundResource(R.drawable.icon_resolution_selected);
                } else {
                    checkbox.setBackgroundResource(R.drawable.icon_notice_checkbox_focus);
                }
            }
        });
        // A checked box keeps the selected icon whether focused or not. An unchecked box shows the
        // focus icon while focused and the white normal icon otherwise.
        checkBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (view instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) view;
                    if (hasFocus) {
                        if (checkBox.isChecked()) {
                            view.setBackgroundResource(R.drawable.icon_resolution_selected);

                        } else {
                            view.setBackgroundResource(R.drawable.icon_notice_checkbox_focus);
                        }
                    } else {
                        if (checkBox.isChecked()) {
                            view.setBackgroundResource(R.drawable.icon_resolution_selected);

                        } else {
                            view.setBackgroundResource(R.drawable.icon_notice_checkbox_white_normal);
                        }
                    }

                }
            }
        });
    }


    private void dismissNotice() {
        // The stored id list is cleared when NoticeManager reports it is no longer the same day.
        // The current id is then added, so only ids saved today stay in the list.
        if (isChecked) {
            if (!NoticeManager.getInstance().isToday()) {
                PreferenceUitl.getInstance(mContext).remove("no_show_today_ids");
            }
            if (currentGameNotice != null) {
                NoticeManager.getInstance().saveNoticeIds(currentGameNotice.getId());
            }
        }
        if (dismissRunnable != null) {
            // The dismissal is posted rather than run directly, so it happens after the current
            // event finishes.
            handler.post(dismissRunnable);
        }
    }

    @Override
    public void onBackPressed() {
        dismissNotice();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LOG.CC("onKeyDown b=" + event.getKeyCode() + ",isOkCode(keyCode):" + isOkCode(event.getKeyCode()));
        // On ACTION_DOWN of an OK key, the link opens unless the checkbox has focus. The event
        // still goes to super, so a focused checkbox can toggle.
        if (event.getAction() == KeyEvent.ACTION_DOWN && isOkCode(event.getKeyCode()))
            if (!checkBox.isFocused()) {
                gotoUrl();
            }
        return super.dispatchKeyEvent(event);
    }

    public void nextGameNotice() {
        // pollFirst removes the notice from the shared queue, so each notice is shown once. An
        // empty queue returns null and leads to dismissNotice.
        GameNotice gameNotice = NoticeManager.getInstance().getGameNotices().pollFirst();
        if (gameNotice != null) {
            LOG.CC("侧边栏---》公告:" + gameNotice.getId() + " 显示了");
            // The checkbox is reset, and both the QR box and the checkbox row are hidden. They
            // stay hidden until the new image has loaded.
            checkBox.setChecked(false);
            currentGameNotice = gameNotice;
            notice_qr_box.setVisibility(View.INVISIBLE);
            ll_cb_box.setVisibility(View.INVISIBLE);
            // The hint changes with the link. With no link URL it names only the back key; with a
            // link it also names the OK key for viewing.
            if (TextUtils.isEmpty(gameNotice.getNoticeLinkUrl())) {
                tv_options.setText(Html.fromHtml("按<font color='" + "#FFE500" + "'>【返回】</font>键关闭"));
            } else {
                tv_options.setText(Html.fromHtml("按<font color='" + "#FFE500" + "'>【确定】</font>键查看，按<font color='" + "#FFE500" + "'>【返回】</font>键关闭"));
            }

            final long start = System.currentTimeMillis();
            Glide.with(getContext().getApplicationContext())
                    .load(gameNotice.getImageUrl())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false leaves the failure to Glide's default handling. The
                            // checkbox row stays invisible when the image fails.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            if (!TextUtils.isEmpty(gameNotice.getQrCodeUrl())) {
                                // The QR URL goes through getShowQr twice. The second call adds
                                // the parameter p=8.
                                String qrCodeUrl = QrViewManager.getInstance().getShowQr(gameNotice.getQrCodeUrl());
                                Map<String, String> map = new HashMap<>();
                                map.put("p", String.valueOf(8));
                                String showQrCodeUrl = QrViewManager.getInstance().getShowQr(qrCodeUrl, map);
                                setQrView(showQrCodeUrl);
                            }
                            // The checkbox row appears only after the image is ready. A box can
                            // therefore not be checked against a notice whose image never showed.
                            ll_cb_box.setVisibility(View.VISIBLE);
                            LOG.i("NoticeManager", "nextGameNotice:" + (System.currentTimeMillis() - start));
                            return false;
                        }
                    })
                    .into(iv_notice);
        } else {
            dismissNotice();
        }
    }


    private void setQrView(String qrCodeUrl) {
        if (TextUtils.isEmpty(qrCodeUrl)) {
            LOG.i("Launcher", "二维码地址为空");
            return;
        }
        // The URL-decoded text becomes the QR content. It is drawn at 800 × 800 with the subject's
        // center logo, into a file named after the current time in the app's files directory.
        final String decodedQrCodeUrl = URLDecoder.decode(qrCodeUrl);
        LOG.i("notice qrCodeUrl", decodedQrCodeUrl);
        String saveQrFileName = getContext().getFilesDir() + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
        LOG.i("showQrCodePic", "获取二维码中间图片");
        Bitmap logoBitmap = BitmapFactory.decodeResource(getContext()
                .getResources(), SubjectManager.getInstance().getQrCenterImg());

        LOG.i("showQrCodePic", "获取二维码中间图片 end");
        LOG.i("生成二维码图片", "start");
        boolean isCreate2DCodeSuccess = QRCodeUtil.createQRImage(decodedQrCodeUrl, 800, 800, logoBitmap, saveQrFileName);
        LOG.i("生成二维码图片", "end");
        if (isCreate2DCodeSuccess) {

            // The file is read back into a bitmap, and it is deleted only after the bitmap has
            // been handed to the view. If creation fails, nothing is shown and no cleanup runs.
            Bitmap bitmap = BitmapFactory.decodeFile(saveQrFileName);

            showQrView(bitmap);
            File file = new File(saveQrFileName);
            if (file.exists()) {
                file.delete();
            }

        }
    }


    private void showQrView(Bitmap bitmap) {
        // In portrait the box stays invisible and the bitmap is not used.
        if (DeviceState.isPortrait(mContext)) {
            return;
        }
        notice_qr_box.setVisibility(View.VISIBLE);
        notice_qr.setImageBitmap(bitmap);
        // Default position, replaced by the notice's own coordinates when they parse
        int offsetX = DisplayHelper.getInstance(mContext).getSizeByMinWidth(800);
        int offsetY = DisplayHelper.getInstance(mContext).getSizeByMinWidth(258);
        // Each coordinate is replaced only if the line that parses it succeeds. If X parses but Y
        // does not, the box uses the notice's X with the default Y.
        try {
            if (currentGameNotice != null) {
                offsetX = DisplayHelper.getInstance(mContext).getSizeByMinWidth(Integer.parseInt(currentGameNotice.getQrCodeX()));
                offsetY = DisplayHelper.getInstance(mContext).getSizeByMinWidth(Integer.parseInt(currentGameNotice.getQrCodeY()));
            }
        } catch (Exception e) {

        }
        notice_qr_box.setTranslationX(offsetX);
        notice_qr_box.setTranslationY(offsetY);

        // Both axes are scaled by 0.892. The offsets above are translations, so they apply on top
        // of the box's layout position.
        notice_qr_box.setScaleX(0.892f);
        notice_qr_box.setScaleY(0.892f);
    }


    public void gotoUrl() {
        // Example: a tap or OK key press 600 ms after the dialog was shown returns here and does
        // nothing.
        if (System.currentTimeMillis() - showTime < 1000) {
            return;
        }
        // The notice is kept in a local before dismissNotice runs, so the link below uses the
        // notice that was on screen.
        final GameNotice gameNotice = currentGameNotice;
        dismissNotice();
        if (gameNotice != null && !TextUtils.isEmpty(gameNotice.getNoticeLinkUrl())) {
            // The value "to_externalLinkUrl" marks a link to the separate external URL. Any other
            // non-empty value is passed as the item to show in UserCenterDialog.
            if ("to_externalLinkUrl".equals(gameNotice.getNoticeLinkUrl())) {
                if (!TextUtils.isEmpty(gameNotice.getExternalLinkUrl()))
                    openWebPage(gameNotice.getExternalLinkUrl());
            } else {
                // The 500 ms delay runs this after the posted dismissal has already been handled.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LOG.CC("侧边栏---》公告:" + gameNotice.getId() + " 的侧边栏显示了");
                        UserCenterDialog.showSelectItem(gameNotice.getNoticeLinkUrl(), true);
                    }
                }, 500);
            }
        }
    }

    // 打开 外链 网页
    void openWebPage(String externalLinkUrl) {
        try {
            // appId is added to the external URL's query. Failures from startActivity are caught
            // and only printed.
            Uri uri = Uri.parse(externalLinkUrl + (externalLinkUrl.contains("?") ? "&" : "?") + "appId=" + Launcher.mAppId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP on the notice image opens the link. Returning true consumes every touch
        // on the image, so each tap is handled here and not by other touch handling.
        if (event.getAction() == MotionEvent.ACTION_UP && v.getId() == iv_notice.getId()) {
            gotoUrl();
        }

        return true;
    }

}
