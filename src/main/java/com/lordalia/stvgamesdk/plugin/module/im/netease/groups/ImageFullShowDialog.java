/*
 * Shows one image from a URL in a dialog and lets the remote control close, zoom and pan it. show
 * throttles fast repeated calls and builds the dialog, whose constructor starts the Glide load
 * right after super(context). The focusHide button is given focus so that it receives the key
 * presses. Its key listener maps them to closing, zoom cycling and vertical moves on the
 * ZoomImageView.
 */
package com.lordalia.stvgamesdk.plugin.module.im.netease.groups;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.im.netease.ZoomImageView;
import com.lordalia.stvgamesdk.plugin.utils.ClickUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomLinearLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

public class ImageFullShowDialog extends BaseDialog {
    private Button focusHide;
    private String url;
    private CustomLinearLayout cll;
    /**
     * Shared by initView, the key listener and the Glide callback; the callback checks it for null
     * before use.
     */
    ZoomImageView image;
    public static void show(Context context, String url) {
        // A call within the fast-click window returns without creating a dialog.
        if (ClickUtil.isFastClick())
            return;
        ImageFullShowDialog dialog = new ImageFullShowDialog(context, url);
        dialog.show();
    }


    public ImageFullShowDialog(@NonNull Context context, String url) {
        super(context);
        this.url = url;
        // glideShow uses image and focusHide, which only initView assigns, so it depends on
        // initView having run during super(context). Because these fields have no initializers,
        // Java does not reset them after the super constructor returns.
        glideShow();
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_image_full_show;
    }

    @Override
    public void initView(View contentView) {
        image = (ZoomImageView) contentView.findViewById(R.id.image);
        cll = (CustomLinearLayout) contentView.findViewById(R.id.cll);
        focusHide = (Button) contentView.findViewById(R.id.focusHide);

        cll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });
        focusHide.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only key-down events are handled; every key-up returns false and is passed on.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                        case KeyEvent.KEYCODE_ESCAPE:
                            closeDialog();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            // Zoom cycles only for images no wider than tall whose longer side is
                            // at least 200 px. For example, 300x200 is skipped as wide, 150x180 is
                            // skipped as too small, and 400x800 zooms. The key is consumed in
                            // every case, also before the image has loaded.
                            Drawable drawable = image.getDrawable();
                            if (drawable == null) {
                                return true;
                            }
                            int w = drawable.getIntrinsicWidth();
                            int h = drawable.getIntrinsicHeight();
                            if (w > h) {
                                Log.d("ZoomDebug", "横图，跳过缩放切换");
                                return true; // 拦截，不触发onClick等
                            }
                            // 必须>=200（长边）
                            if (Math.max(w, h) < 200){
                                Log.d("ZoomDebug", "横图，跳过缩放切换");
                                return true; // 拦截，不触发onClick等
                            }
                            image.cycleZoomLevel();
                            return true;
                        // Up and down move the image by 50 in opposite directions; left, right and
                        // other keys fall to default and are not consumed.
                        case KeyEvent.KEYCODE_DPAD_UP:
                            image.moveVertically(-50);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            image.moveVertically(50);
                            return true;
                        default:
                            return false;
                    }
                }
                return false;
            }
        });
    }


    private void glideShow() {
        // The view stays invisible until a bitmap is ready. Only onResourceReady is overridden, so
        // the image is shown only when a bitmap arrives.
        image.setVisibility(View.INVISIBLE);
        Glide.with(image.getContext())
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .priority(Priority.HIGH)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (image != null) {
                            image.setImageBitmap(resource);
                            image.setVisibility(View.VISIBLE);
                        }
                    }
                });
        // Focus goes to focusHide right after the load starts, so key presses reach its listener
        // even before the image appears.
        focusHide.requestFocus();
    }

    @Override
    public void onBackPressed() {
        closeDialog();
    }

    /**
     * Close can be requested more than once, from back, escape or a container click, and dismiss
     * is called only while the dialog is showing.
     */
    private void closeDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
