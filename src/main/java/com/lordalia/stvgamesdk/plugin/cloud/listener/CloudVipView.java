package com.lordalia.stvgamesdk.plugin.cloud.listener;

import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;

import java.util.List;

/** The membership page as its view model sees it. */
public interface CloudVipView {
    void onVipGoodsInfo(List<GoodsVip> goodsVipList);

    void showLoading();

    void hideLoading();

    /** A new order token is needed (the last one was used). */
    void resetUUID();

    void dismissCloudVipDialog();
}
