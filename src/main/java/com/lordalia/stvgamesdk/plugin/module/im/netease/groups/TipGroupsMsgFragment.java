/*
 * Shows one chat group's name and messages in a TV list and keeps them updated while the page is
 * visible. Each onShow requests group data, takes the first group and loads its message history
 * through update(List). It then registers with the MessageHanderManager singleton, whose callback
 * adds single messages through update(GroupMsgBean). Every update ends by selecting and scrolling
 * to the last row, so the history is kept oldest first with the newest message at the bottom. A
 * button below either launches a box app or offers to download it, and is hidden when
 * NoticeManager does not allow it.
 */
package com.lordalia.stvgamesdk.plugin.module.im.netease.groups;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.module.box.DownloadBoxDialog;
import com.lordalia.stvgamesdk.plugin.module.im.netease.LoadingViewManager;
import com.lordalia.stvgamesdk.plugin.module.im.netease.bean.GroupMsgBean;
import com.lordalia.stvgamesdk.plugin.module.im.netease.bean.GroupTagBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ClickUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.TvListView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TipGroupsMsgFragment extends BaseFragment {


    TextView btn;

    private CustomLinearLayout root_view;
    private TextView groupName;
    private TvListView groupList;

    private GroupMessageAdapter groupMessageAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_nestase_fragment, container, false);
        initView(view);
        return view;
    }
    /**
     * Returns early if initView has not yet assigned btn. The label depends on whether the box app
     * is installed right now, so onShow calls this each time to pick up an install or removal made
     * in the meantime.
     */
    public void updateShow(){
        if (btn == null)return;
        if (DownloadBoxDialog.isAppBoxInstalled(mContext)){
            btn.setText("启动小y游戏盒，加入群聊");
        }else{
            btn.setText("加入群聊");
        }
    }

    private void initView(View contentView) {
        root_view = (CustomLinearLayout)contentView.findViewById( R.id.root_view );
        groupName = (TextView)contentView.findViewById(R.id.groupName);
        btn = (TextView)contentView.findViewById(R.id.btn);
        groupList = (TvListView)contentView.findViewById(R.id.groupList);

        groupList.setFocusable(true);
        groupList.setItemsCanFocus(true);
        groupList.setDivider(new ColorDrawable(Color.parseColor("#66000000")));
        // Focus landing on the group name opens the box download dialog and moves focus straight
        // to the list, so the name never keeps focus.
        groupName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    DownloadBoxDialog.showDownloadBoxIM(mContext);
                    groupList.requestFocus();
                }
            }
        });
        // Left from the list, container, button or name leaves through the next focus view, if a
        // listener is set; down from the list returns the list itself only when the button is
        // gone; all other cases return null.
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                if (direction == View.FOCUS_LEFT ){
                    if (focused == groupList || focused == root_view || focused == btn || focused == groupName) {
                        if (getOnNextFocusViewListener() != null) {
                            return getOnNextFocusViewListener().nextFocusView();
                        }
                    }
                } else if( direction == View.FOCUS_DOWN && btn.getVisibility() == View.GONE && focused == groupList ){
                    return groupList;
                }
                return null;
            }
        }) ;
        // stopAdding runs while the list holds focus and startAdding when it loses it; onResponse
        // and onHide also call these, whatever the focus is.
        groupList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    MessageHanderManager.getInstance().stopAdding();
                }else {
                    MessageHanderManager.getInstance().startAdding();
                }

            }
        });
        // An installed box app is launched directly; otherwise the download dialog opens, matching
        // the label chosen by updateShow.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DownloadBoxDialog.isAppBoxInstalled(mContext)){
                    DownloadBoxDialog.startBoxApp(mContext);
                }else {
                    DownloadBoxDialog.showDownloadBoxIM( view.getContext( ) );
                }
            }
        });
        initAdapter();
        // A hidden button also changes focus: getFirstFocusView falls back to the list, and down
        // from the list stays on it.
        if (!NoticeManager.getInstance().canShowQrBox()) {
            btn.setVisibility(View.GONE);
        }
    }

    private void initAdapter() {
        // The adapter starts with an empty list; rows arrive only through update.
        groupMessageAdapter = new GroupMessageAdapter( mContext, new ArrayList<GroupMsgBean>() );
        groupList.setAdapter( groupMessageAdapter );
        if (groupList.getCount()>0){
            groupList.setSelection(groupList.getCount()-1);
        }
        // The list's item click opens an image; the adapter's image takes no click, since its path
        // checks for a fast click here and ImageFullShowDialog.show checks again.
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showImage(position);
            }
        });
        groupMessageAdapter.setOnItemClickListener(new GroupMessageAdapter.OnItemClickListener() {
           @Override
            public void onItemClick(int position) {
               // 避免连续点击
               if (ClickUtil.isFastClick()){
                   LOG.i("ClickUtil", "keyevent code = isFastClick");
               } else {
                   showImage(position);
               }

            }
        });
    }

    /**
     * Rows of type 0 are ignored; any other type opens its file URL full screen, where
     * ImageFullShowDialog.show applies its own fast-click check.
     */
    private void showImage(int position){
        GroupMsgBean bean = groupMessageAdapter.getItem(position);
        if (bean.getType() != 0) {
            ImageFullShowDialog.show(mContext,bean.getFileUrl());
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        LoadingViewManager.getInstance().showLoadingView();
        // Requests with arguments 1 and 100; both callbacks hide the loading view first, so it
        // does not stay up after a reply.
        Api.getImNeteaseGroup(1 , 100, new JsonCallback<List<GroupTagBean>>() {
            @Override
            public void onError(Exception e) {
                LoadingViewManager.getInstance().hideLoadingView();
                ToastUtil.show(mContext,"群数据获取失败！");
            }

            @Override
            public void onResponse(List<GroupTagBean> response) {
                LoadingViewManager.getInstance().hideLoadingView();
                // An empty reply shows the same failure toast as an error and leaves the earlier
                // messages and the manager unchanged.
                if (response.size() < 1){
                    ToastUtil.show(mContext,"群数据获取失败！");
                    return;
                }
                // Only the first group is used; its history is shown before initHandlerData and
                // startAdding, so live messages are appended after it.
                GroupTagBean bean = response.get(0);
                groupName.setText(bean.getGroupName()+"");
                update(bean.getGroupMsg());
                MessageHanderManager.getInstance().initHandlerData(bean, new MessageHanderManager.DataCallback() {
                    @Override
                    public void onDataReceived(GroupMsgBean bean) {
                        update(bean);
                    }
                });
                MessageHanderManager.getInstance().startAdding();
            }
        } );
        updateShow();
    }

    private void update(List<GroupMsgBean> list){
        // Sorts in place by send time, oldest first; times 9, 3 and 5 become 3, 5 and 9, so the
        // newest message sits at the last index, which is then selected.
        Collections.sort(list, new Comparator<GroupMsgBean>() {
            @Override
            public int compare(GroupMsgBean o1, GroupMsgBean o2) {
                return (o1.getSendTime() < o2.getSendTime()) ? -1 : (o1.getSendTime() == o2.getSendTime()) ? 0 : 1;
            }
        });
        MessageHanderManager.applyLeftRightLogic(list);
       groupMessageAdapter.update(list);
       if (groupMessageAdapter.getCount()>0){
           groupList.setSelection(groupMessageAdapter.getCount()-1);
           groupList.smoothScrollToPosition(groupMessageAdapter.getCount()-1);
       }
    }
    /**
     * Handles one live message from the manager's callback; the bean returned by
     * applyLeftRightLogic, not the incoming one, goes to the adapter, and the list then jumps to
     * its last row.
     */
    private void update(GroupMsgBean bean){
        GroupMsgBean newBean = MessageHanderManager.applyLeftRightLogic(bean);
        groupMessageAdapter.update(newBean);
       if (groupMessageAdapter.getCount()>0){
           groupList.setSelection(groupMessageAdapter.getCount()-1);
           groupList.smoothScrollToPosition(groupMessageAdapter.getCount()-1);
       }
    }

    /**
     * Stops the manager's additions whenever the page hides; onShow starts them again after its
     * next successful, non-empty reply.
     */
    @Override
    public void onHide() {
        super.onHide();
        MessageHanderManager.getInstance().stopAdding();
    }

    /**
     * Initial focus goes to the button when it is visible, and to the list otherwise.
     */
    @Override
    public View getFirstFocusView() {
        if (btn.getVisibility() == View.VISIBLE){
            return btn;
        }
        return groupList;
    }
}
