/*
 * Lists the video files in the Video folder on external storage and lets the user open, delete or
 * share each one. getData refills records with full paths from the folder. showData shows the
 * empty-state layout when there are no paths, builds the adapter once, and later hands it the
 * refreshed list. The fragment registers with EventBus in its constructor and unregisters in
 * onDestroy. Each RefreshVideoList event reloads the list on the main thread, but only after
 * initView has run.
 */
package com.fenvolin.metronome.view.fragment;

import android.content.Intent;
import android.support.v4.content.FileProvider;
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
import com.fenvolin.metronome.view.dialog.ShareDialog;
import com.fenvolin.metronome.weight.SpacesItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordVideoListFragment extends BaseFragment {

    @BindView (R.id.recycleView)
    RecyclerView                    recyclerView;
    @BindView (R.id.noDataLayout)
    View                            noDataLayout;
    /**
     * Full paths of the listed files; the adapter is built over this list, and row labels are
     * parsed from it.
     */
    private List<String>            records            = new ArrayList<>();
    private CommonRecyclerAdapter<String> adapter;
    /**
     * Set in initView; being non-null means the views are bound, which updateImagesFile checks.
     */
    private ShareDialog             shareDialog;
    private int                     currentStartRecord = -1;

    public static RecordVideoListFragment newInstance() {
        return new RecordVideoListFragment();
    }

    public RecordVideoListFragment() {
        // Events can arrive from here on, before the views are bound.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        // Same layout as the audio list, so it must provide recycleView and noDataLayout for both.
        return R.layout.activity_record_list;
    }

    @Override
    protected void initView(View view) {
        setSwipeBackEnable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(1, 1, false));
        shareDialog = new ShareDialog(getContext());
        getData();
        showData();
    }

    @Override
    protected void onFirstLoadData() {

    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void updateImagesFile(EventClass.RefreshVideoList event) {
        // Skips refreshes that arrive before initView, when recyclerView and noDataLayout are not
        // yet bound.
        if (shareDialog != null) {
            getData();
            showData();
        }
    }


    private void getData() {
        records.clear();
        File file = new File(FileUtil.getSdCardPath() + "/GuitarSpectrum/Video/");
        // A missing or unreadable folder gives null here, which leaves records empty so
        // noDataLayout shows.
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
            // Created only on the first call; deletes and refreshes later reuse it through
            // replaceAll.
            adapter = new CommonRecyclerAdapter<String>(getContext(), R.layout.item_radio_relive_play_listview, records) {
                // Labels are parsed as name(number): ".../clip(123).mp4" at position 2 becomes
                // "3:clip(", then getYMDHM(123) minus its first two characters, then ")". A name
                // without a number in parentheses makes substring or parseLong throw.
                @Override
                public void onUpdate(BaseAdapterHelper helper, String item, final int position) {
                    //设置视频名称
                    helper.setText(R.id.recordName, (position + 1) + ":" + item.substring(item.lastIndexOf("/") + 1, item.lastIndexOf("(")) + "("
                            + CommonUtil.getYMDHM(Long.parseLong(item.substring(item.lastIndexOf("(") + 1, item.lastIndexOf(")")))).substring(2) + ")");
                    //设置图片
                    ImageView palyImage = helper.getView(R.id.playRecord);
                    // The row layout is shared with the audio list, so the icon is switched to the
                    // video one on each bind.
                    palyImage.setImageResource(R.mipmap.icon_video);
                    //开始播放
                    helper.setTag(R.id.clickBtn, item);
                    // The tag carries this row's path, so the click opens the file bound to the
                    // view at the time of the click.
                    helper.setOnClickListener(R.id.clickBtn, v -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The file goes out as a content URI of the app's FileProvider (the one
                        // ShareUtil uses), and the type is always "video/mp4", whatever the file
                        // extension.
                        intent.setDataAndType(FileProvider.getUriForFile(getContext(), "com.yctech.member4.i8china.prod.provider", new File(v.getTag().toString())), "video/mp4");
                        // Gives the receiving app read access to the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // startActivity throws if no installed app handles video/mp4.
                        startActivity(intent);
                    });
                    //删除视频
                    helper.setTag(R.id.deleteRecord, item);
                    helper.setOnClickListener(R.id.deleteRecord, v -> {
                        // Deletion runs only on the confirm button. The path leaves records only
                        // when File.delete returns true; otherwise a toast reports the failure and
                        // the list stays as it is.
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
                    // The single ShareDialog from initView is reused; each click first points it
                    // at this row's file.
                    helper.setOnClickListener(R.id.shareRecord, v -> {
                        //设置分享文件并弹框
                        shareDialog.setFilePath(v.getTag().toString());
                        shareDialog.show();
                    });
                }
            };
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceAll(records);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the constructor's registration so that EventBus drops its reference to the
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
