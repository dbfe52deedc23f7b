/*
 * Shows the user's score history. initView puts the current score in the toolbar, then getData
 * reads every score record from the local database on a worker thread and reverses their order. It
 * then posts back to the UI thread, where showData toggles the empty-state view and binds the
 * list. The list field is filled off the main thread and read only after that post, so showData
 * must run after the handoff. A score of -1 means monthly VIP, both in the toolbar and in each
 * row.
 */
package com.fenvolin.metronome.view.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;
import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.data.bean.ScoreBean;
import com.fenvolin.metronome.data.db.DbSQLHandle;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.util.ViewUtil;
import com.fenvolin.metronome.weight.SpacesItemDecoration;
import com.fenvolin.metronome.weight.WeightToolbar;

import java.util.ArrayList;
import java.util.List;

public class ScoreListFragment extends BaseFragment {

    @BindView(R.id.mWeightToolbar)
    WeightToolbar mWeightToolbar;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    /**
     * Created lazily on the first showData call; later calls give it the refreshed list instead of
     * building a new adapter.
     */
    private CommonRecyclerAdapter<ScoreBean> adapter;
    @BindView(R.id.noDataLayout)
    View noDataLayout;

    private DbSQLHandle mDbSQLHandle;//数据库帮助类
    private List<ScoreBean> mMessageBeans;//消息列表

    public static ScoreListFragment newInstance() {
        return new ScoreListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void onFirstLoadData() {

    }

    @Override
    protected void initView(View view) {
        mWeightToolbar.setTitle("积分记录");
        int user_score = UserUtil.getUserScore();
        // -1 is a marker for monthly VIP rather than a count, so it gets a label instead of a
        // number.
        if (user_score == -1) {
            mWeightToolbar.setMenuTv("当前积分：月VIP");
        } else {
            mWeightToolbar.setMenuTv("当前积分：" + user_score);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Adds an 8dp gap between rows, converted to pixels for the screen density.
        recyclerView.addItemDecoration(new SpacesItemDecoration(1, ViewUtil.dip2px(context, 8), false));

        getData();
    }

    /**
     * Starts a fresh list on each call, so a repeated call does not append duplicates to the old
     * one. The wait dialog cannot be cancelled and stays until the posted runnable hides it.
     */
    private void getData() {
        mMessageBeans = new ArrayList<>();
        //数据库查询
        mDbSQLHandle = new DbSQLHandle(context);
        showWaitDialogs("请稍等", false);
        new Thread(() -> {
            List<ScoreBean> allScore = mDbSQLHandle.getAllScore();
            if (allScore != null) {
                // Walks backwards so rows appear in reverse database order: records A, B, C become
                // C, B, A. A null result leaves the list empty, which shows the no-data view.
                for (int i = allScore.size() - 1; i >= 0; i--) {
                    mMessageBeans.add(allScore.get(i));
                }
            }
            // Views may only be touched on the main thread, so the dialog and list updates are
            // posted through the RecyclerView.
            recyclerView.post(() -> {
                hideWaitDialog();
                showData();
            });
        }).start();

    }

    private void showData() {
        if (mMessageBeans.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        if (adapter == null) {
            adapter = new CommonRecyclerAdapter<ScoreBean>(getContext(), R.layout.item_score_record_listview, mMessageBeans) {
                @Override
                public void onUpdate(BaseAdapterHelper helper, ScoreBean item, final int position) {
                    helper.setText(R.id.timeTv, item.getTime());
                    helper.setText(R.id.msgTv, item.getType());
                    // Zero and positive scores show in red with a plus sign (5 becomes "+5"). -1
                    // shows the VIP label in red. Other negatives such as -3 show as "-3" in
                    // green, the minus sign coming from the number itself.
                    if (item.getScore() >= 0) {
                        helper.setText(R.id.scoreTv, "+" + item.getScore());
                        helper.setTextColor(R.id.scoreTv, ContextCompat.getColor(ScoreListFragment.this.context, R.color.red));
                    } else {
                        if (item.getScore() == -1) {
                            helper.setText(R.id.scoreTv, "月VIP");
                            helper.setTextColor(R.id.scoreTv, ContextCompat.getColor(ScoreListFragment.this.context, R.color.red));
                        } else {
                            helper.setText(R.id.scoreTv, "" + item.getScore());
                            helper.setTextColor(R.id.scoreTv, ContextCompat.getColor(ScoreListFragment.this.context, R.color.green));
                        }
                    }
                }
            };
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceAll(mMessageBeans);
        }
    }
}
