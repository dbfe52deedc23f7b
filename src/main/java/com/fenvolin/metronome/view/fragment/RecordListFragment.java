/*
 * Lists the audio recordings in the Records folder on external storage and lets the user play,
 * delete or share each one. records holds their paths: getData refills it from the folder, and
 * showData builds the adapter on the first call and hands it the refreshed list afterwards. The
 * fragment registers with EventBus in its constructor and unregisters in onDestroy. Each
 * RefreshVoiceList event reloads the list on the main thread once the views exist.
 */
package com.fenvolin.metronome.view.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;
import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.eventbus.EventClass;
import com.fenvolin.metronome.util.CommonUtil;
import com.fenvolin.metronome.util.FileUtil;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.view.dialog.ConfirmDialog;
import com.fenvolin.metronome.view.dialog.RecordPlayDialog;
import com.fenvolin.metronome.view.dialog.ShareDialog;
import com.fenvolin.metronome.weight.SpacesItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordListFragment extends BaseFragment {

    @BindView (R.id.recycleView)
    RecyclerView                    recyclerView;
    @BindView (R.id.noDataLayout)
    View                            noDataLayout;
    private   CommonRecyclerAdapter<String> adapter;
    /**
     * Full file paths; the adapter is built over this same list, and row labels are parsed from
     * each path.
     */
    private   List<String>          records             = new ArrayList<String>();
    private   int                   currentStartRecord  = -1;
    /**
     * Created in initView; being non-null also marks that the views are bound.
     */
    private   ShareDialog           shareDialog;

    public static RecordListFragment newInstance() {
        return new RecordListFragment();
    }

    public RecordListFragment() {
        // Events can arrive from here on, before initView has run.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_list;
    }

    @Override
    protected void initView(View view) {
        setSwipeBackEnable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(1, 1, false));
        shareDialog = new ShareDialog(getContext());
        // getData must run before showData so the empty-state layout and the adapter see the
        // current files.
        getData();
        showData();
    }

    @Override
    protected void onFirstLoadData() {

    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void updateImagesFile(EventClass.RefreshVoiceList event) {
        // shareDialog is set only in initView after binding, so events that arrive earlier are
        // skipped instead of touching unbound views.
        if (shareDialog != null) {
            getData();
            showData();
        }
    }

    private void getData() {
        records.clear();
        File file = new File(FileUtil.getSdCardPath() + "/GuitarSpectrum/Records/");
        // listFiles returns null when the folder is missing or unreadable, which leaves records
        // empty and shows noDataLayout; the order is whatever listFiles returns.
        File[] files = file.listFiles();
        if (files != null) {
            for (File recordFile : files) {
                records.add(recordFile.getPath());
            }
        }
    }

    private void showData() {
        if (records.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        if (adapter == null) {
            // Built once over records; later calls go through replaceAll instead of setting a new
            // adapter.
            adapter = new CommonRecyclerAdapter<String>(getContext(), R.layout.item_radio_relive_play_listview, records) {
                // Each file name must contain a number in parentheses. For ".../take(123).x" at
                // position 0, the label is "1:take(", then getYMDHM(123) without its first two
                // characters, then ")". A name without "(" and ")" around a number makes substring
                // or parseLong throw.
                @Override
                public void onUpdate(BaseAdapterHelper helper, String item, final int position) {
                    //设置录音名称
                    helper.setText(R.id.recordName, (position + 1) + ":" + item.substring(item.lastIndexOf("/") + 1, item.lastIndexOf("(")) + "("
                            + CommonUtil.getYMDHM(Long.parseLong(item.substring(item.lastIndexOf("(") + 1, item.lastIndexOf(")")))).substring(2) + ")");
                    //开始播放
                    helper.setTag(R.id.clickBtn, item);
                    // The path comes back from the view's tag, set above for this row; the dialog
                    // gets the bare file name and the full path.
                    helper.setOnClickListener(R.id.clickBtn, v -> {
                        new RecordPlayDialog(context, item.substring(item.lastIndexOf("/") + 1), v.getTag().toString()).show();
                    });
                    //删除录音
                    helper.setTag(R.id.deleteRecord, item);
                    helper.setOnClickListener(R.id.deleteRecord, v -> {
                        // Only the confirm button deletes. The path leaves records only when
                        // File.delete succeeds, and showData then refreshes the rows and the
                        // empty-state layout.
                        ConfirmDialog deleteDialog = new ConfirmDialog(getContext(), itemId -> {
                            if (itemId == R.id.confirm) {
                                File file = new File(v.getTag().toString());
                                if (file.delete()) {
                                    records.remove(v.getTag().toString());
                                    showData();
                                } else {
                                    ToastUtil.showMsg("删除失败");
                                }
                            }
                        });
                        deleteDialog.setTitle(getString(R.string.warm_prompt));
                        deleteDialog.setMessage(getString(R.string.commit_delete));
                        deleteDialog.setLeftText(getString(R.string.cancel));
                        deleteDialog.setRightText(getString(R.string.commit));
                        deleteDialog.setCanceledOnTouchOutside(true);
                        deleteDialog.show();
                    });
                    //分享
                    helper.setTag(R.id.shareRecord, item);
                    helper.setOnClickListener(R.id.shareRecord, v -> {
                        //设置分享文件并弹框
                        shareDialog.setFilePath(v.getTag().toString());
                        shareDialog.show();
                    });

                    ImageView imageView = helper.getView(R.id.playRecord);
                    // At the initial value of -1 no position matches, so the row's animation is
                    // stopped; the icon's drawable must be an AnimationDrawable or the cast
                    // throws.
                    if (currentStartRecord == position) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                        animationDrawable.start();
                    } else {
                        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                        animationDrawable.stop();
                    }
                }
            };
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceAll(records);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the constructor's registration so that EventBus drops its reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
