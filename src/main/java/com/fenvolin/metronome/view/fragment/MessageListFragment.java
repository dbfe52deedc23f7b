/*
 * Shows the stored messages in a list and lets the user delete one with a long press. initView
 * sets up the RecyclerView and calls getData, which reads every message from DbSQLHandle on a
 * background thread and reverses their order into mMessageBeans. It then posts back to the UI
 * thread to hide the wait dialog and call showData. showData switches the empty-state layout and
 * builds the adapter once, reusing it afterwards. When the fragment is destroyed, each message
 * still marked new (isNew 0) is marked read and written back to the database.
 */
package com.fenvolin.metronome.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;
import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.data.bean.MessageBean;
import com.fenvolin.metronome.data.db.DbSQLHandle;
import com.fenvolin.metronome.util.CommonUtil;
import com.fenvolin.metronome.util.ViewUtil;
import com.fenvolin.metronome.view.dialog.ConfirmDialog;
import com.fenvolin.metronome.weight.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends BaseFragment {


    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.noDataLayout)
    View noDataLayout;

    /**
     * The adapter is built on this list, and the delete handler removes items from it directly
     * before it calls showData again.
     */
    private List<MessageBean> mMessageBeans;
    private DbSQLHandle mDbSQLHandle;
    private CommonRecyclerAdapter<MessageBean> adapter;

    public static MessageListFragment newInstance() {
        return new MessageListFragment();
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
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //设置分隔线
        recyclerView.addItemDecoration(new SpacesItemDecoration(1, ViewUtil.dip2px(context, 8), false));
        getData();
    }

    private void getData() {

        // A fresh list and handle are made here, and onDestroy depends on mDbSQLHandle being set
        // whenever the list is non-null.
        mMessageBeans = new ArrayList<>();
        mDbSQLHandle = new DbSQLHandle(context);

        showWaitDialogs("请稍等", false);
        // load messages off the main thread, newest first
        new Thread(() -> {
            List<MessageBean> list = mDbSQLHandle.getAllMessage();
            if (list != null) {
                // Walks from the last index down, so a result of three rows is added as indices 2,
                // 1, 0.
                for (int i = list.size() - 1; i >= 0; i--) {
                    mMessageBeans.add(list.get(i));
                }
            }
            // Views and the wait dialog may only be touched on the UI thread, so the results are
            // handed back through the RecyclerView's message queue.
            recyclerView.post(() -> {
                hideWaitDialog();
                showData();
            });
        }).start();


    }

    private void showData() {
        // The empty layout is switched even when there are no items, and the adapter is still
        // created, so later calls can reuse it.
        if (mMessageBeans.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        // The first call binds a new adapter to mMessageBeans, and later calls (after a delete)
        // pass the list to replaceAll.
        if (adapter == null) {
            adapter = new CommonRecyclerAdapter<MessageBean>(getContext(), R.layout.item_message_record_listview, mMessageBeans) {
                @Override
                public void onUpdate(BaseAdapterHelper helper, MessageBean item, int position) {
                    // The "new" badge shows only while isNew is 0, and onDestroy turns it to 1.
                    helper.setVisible(R.id.newImg,item.getIsNew() == 0 );
                    // The time is stored as a string and parsed as a long, so a non-numeric value
                    // throws NumberFormatException while the row is being bound.
                    helper.setText(R.id.timeTv, CommonUtil.getYMDHM(Long.parseLong(item.getTime())));
                    helper.setText(R.id.msgTv, item.getMsg());
                    helper.getView(R.id.rootView).setOnLongClickListener(v -> {
                        ConfirmDialog dialog = new ConfirmDialog(MessageListFragment.this.context,
                                clickId -> {
                                    // Only the confirm button deletes: it removes the database row
                                    // by id, drops the item from the list, then reruns showData to
                                    // refresh both the empty state and the adapter.
                                    if (clickId == R.id.confirm) {
                                        mDbSQLHandle.deleteMessage(item.getId());
                                        mMessageBeans.remove(item);
                                        showData();
                                    }
                                });
                        dialog.setTitle(getString(R.string.warm_prompt));
                        dialog.setMessage(getString(R.string.commit_delete));
                        dialog.setLeftText(getString(R.string.cancel));
                        dialog.setRightText(getString(R.string.commit));
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                        // Returning false leaves the long click unconsumed.
                        return false;
                    });
                }
            };
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceAll(mMessageBeans);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before getData has run.
        if (mMessageBeans != null) {
            for (MessageBean bean :
                    mMessageBeans) {
                // Only unread messages are written back, each with its own update call.
                if (bean.getIsNew() == 0) {
                    bean.setIsNew(1);
                    mDbSQLHandle.updateMessageIsNew(bean);
                }
            }
        }
    }
}
