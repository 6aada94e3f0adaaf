/*
 * Shows a TV-friendly list of help questions, where the selected row expands to show its answer.
 * onCreateView builds the views once through initView, and each onShow fetches the question list
 * again and refreshes the cloud session id label. The fragment's questions list is handed to
 * QuestionAdapter by reference, so both read the same rows. The selection and click listeners
 * write currentPosition, which getView reads to pick the one highlighted, expanded row. A focus
 * search hook on the root layout sends left presses out to the next focus view and keeps up and
 * down presses on the focused view.
 */
package com.lordalia.stvgamesdk.plugin.module.helper;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCQuestion;
import com.lordalia.stvgamesdk.plugin.cloud.BasePlayerWindow;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ClipboardUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.TvListView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助列表
 */
public class HelperFragment extends BaseFragment {
    private static final String TAG = "HelperFragment";
    private TvListView lv_questions;
    private TextView tv_version;
    private QuestionAdapter adapter;
    private List<UCQuestion> questions;
    /**
     * Row view last selected or clicked, for the focus search; getView highlights its position.
     */
    private View currentView;
    /**
     * Index of the expanded row; -1 matches no row, so every question stays collapsed until a row
     * is selected or clicked.
     */
    private int currentPosition = -1;

    private CustomRelativeLayout root_view;
    private TextView tv_cid;
    private ScoreTopBarLayout topBarLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_helper, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        // Created here and never replaced, because the adapter later holds this same instance;
        // getServerData refills it in place.
        questions = new ArrayList<>();
        topBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.rl_title);
        topBarLayout.getFirstFocusView().setVisibility(View.GONE);
        topBarLayout.setTitleAndAction("常见问题", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        lv_questions = (TvListView) view.findViewById(R.id.lv_questions);
        // The list itself never takes focus while its rows can, so D-pad focus lands on a row
        // view; on non-phone devices getView also makes each row's root focusable.
        lv_questions.setFocusable(false);
        lv_questions.setItemsCanFocus(true);
        lv_questions.setFocusableInTouchMode(true);
        // The divider colour has alpha 00, so the gap between rows is fully transparent and only
        // its height, scaled from 15 by DisplayHelper, has an effect.
        lv_questions.setDivider(new ColorDrawable(Color.parseColor("#00999999")));
        lv_questions.setDividerHeight(DisplayHelper.getInstance(mContext).getSizeByMinWidth(15));
        lv_questions.requestFocus();
        lv_questions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LOG.i(TAG, "onItemSelected:" + position);
                currentView = view;
                currentPosition = position;
                // Redraws every row so the highlight and the expanded answer move to the new
                // currentPosition.
                adapter.notifyDataSetChanged();
                lv_questions.smoothScrollToPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Touch clicks update the same state as selection, but they do not scroll the list.
        lv_questions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentView = view;
                currentPosition = position;
                adapter.notifyDataSetChanged();
            }
        });
        // Only logs scroll events; no list state depends on them.
        lv_questions.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {//静止
                    LOG.i(TAG, "滚动到底部 scrollState:" + scrollState);
                }
                LOG.i(TAG, "onScrollStateChanged scrollState:" + scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LOG.i(TAG, "--- onScroll ---");
            }
        });

        tv_version = (TextView) view.findViewById(R.id.tv_version);
        tv_version.setText(String.format("v%s", Launcher.getVersion()));
        // The version text is filled in and then hidden.
        tv_version.setVisibility(View.GONE);
        adapter = new QuestionAdapter();
        lv_questions.setAdapter(adapter);

        tv_cid = (TextView) view.findViewById(R.id.tv_cid);
        // Copies whatever the label shows, which is the session id once showCid has run with a
        // presenter present.
        tv_cid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtil.copy2Clipboard(mContext, tv_cid.getText().toString());
            }
        });
        showCid();
        root_view = (CustomRelativeLayout) view.findViewById(R.id.root_view);
        // Left from the list or from the last selected row leaves through the next focus view, if
        // a listener is set; up and down return the focused view itself; every other case returns
        // null.
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                if (direction == View.FOCUS_LEFT) {
                    if (focused == lv_questions || focused == currentView) {
                        if (getOnNextFocusViewListener() != null) {
                            return getOnNextFocusViewListener().nextFocusView();
                        }
                    }
                } else if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) {
                    return focused;
                }
                return null;
            }
        });
    }

    /**
     * Fills the label only when Launcher.presenter is set; otherwise the label keeps the
     * visibility and text it had. It is called from initView and again on each onShow, so the id
     * is current whenever the page shows.
     */
    private void showCid() {
        if (Launcher.presenter != null) {
            tv_cid.setVisibility(View.VISIBLE);
            String cloudSessionId = BasePlayerWindow.getCloudSessionId();
            tv_cid.setText(cloudSessionId);
            LOG.i("cloudDeviceId:", "" + cloudSessionId);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        getServerData();
        showCid();
    }

    @Override
    public View getFirstFocusView() {
        return lv_questions;
    }

    /**
     * On success, replaces the shared questions list in place: it clears and refills the list,
     * marks the first item with setFocuse(true), rebinds the adapter and selects row 0. onError
     * leaves the previous list and adapter as they were.
     */
    public void getServerData() {
        Api.getQuestionList(mContext, new JsonCallback<List<UCQuestion>>() {

            @Override
            public void onResponse(List<UCQuestion> ucQuestions) {
                questions.clear();
                questions.addAll(ucQuestions);
                // An empty response skips get(0), which would throw on an empty list.
                if (questions.size() > 0) questions.get(0).setFocuse(true);
                adapter.setQuestions(questions);
                adapter.notifyDataSetChanged();
                lv_questions.setSelection(0);
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Reads the list given by setQuestions; before that call it reports zero rows and getItem
     * returns null.
     */
    private class QuestionAdapter extends BaseAdapter {

        private List<UCQuestion> questions;
        private int defItem;

        public void setQuestions(List<UCQuestion> questions) {
            this.questions = questions;
        }

        @Override
        public int getCount() {
            return questions == null ? 0 : questions.size();
        }

        @Override
        public UCQuestion getItem(int position) {
            return questions == null ? null : questions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Only new rows are inflated and get their three child views cached; recycled rows
            // reuse the ViewHolder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_question_list_item, parent, false);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
                holder.rl_root = (PercentRelativeLayout) convertView.findViewById(R.id.rl_root);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UCQuestion question = questions.get(position);
            holder.tv_title.setText(question.getInfoTitle());
            holder.tv_spec.setText(getAnswers(question));
            // Both branches set colour and visibility, because a recycled row may still carry the
            // expanded state of the position it showed before.
            if (position == currentPosition) {
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.text_color_ffe600));
                holder.tv_spec.setVisibility(View.VISIBLE);
            } else {
                holder.tv_title.setTextColor(Color.WHITE);
                holder.tv_spec.setVisibility(View.GONE);
            }
            if (!DensityUtil.isPhone(mContext)) {
                holder.rl_root.setFocusable(true);
            }
            return convertView;
        }
    }

    private static class ViewHolder {
        private TextView tv_title;
        private TextView tv_spec;
        private PercentRelativeLayout rl_root;
    }

    /**
     * Joins each sub answer's content, one per line, and drops the final newline; for contents "A"
     * and "B" the buffer is "A\nB\n" and the result is "A\nB". A null subs list and an empty one
     * both yield "".
     */
    public static String getAnswers(UCQuestion question) {
        List<UCQuestion.SubsBean> subs = question.getSubs();
        if (subs != null) {
            StringBuffer ret = new StringBuffer();
            for (UCQuestion.SubsBean subsBean : subs) {
                ret.append(subsBean.getContentStr());
                ret.append("\n");
            }
            String answer = ret.toString();
            // The length check keeps a lone newline: a single sub with empty content gives "\n",
            // which is returned unchanged.
            if (answer.endsWith("\n") && answer.length() > 1)
                answer = answer.substring(0, answer.length() - 1);
            return answer;
        } else {
            return "";
        }
    }

}
