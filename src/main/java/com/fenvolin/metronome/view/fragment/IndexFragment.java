/*
 * Shows the guitar score images stored in the local database in a two-column staggered grid,
 * filters them by the text in the search box, and opens a full-screen viewer when an item is
 * tapped. initView registers with EventBus, wires the filter and the grid, and loads rows through
 * loadLocalGuitars. It then either applies cached version info or fetches it from the server, and
 * may send a push-user update. list holds every loaded row and tempList the filtered subset, and
 * setAdapter feeds either one to a single adapter. A RefreshGuitarList event reloads the rows, and
 * onDestroy unregisters and cancels any pending finish timer.
 */
package com.fenvolin.metronome.view.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.data.ApiUtil;
import com.fenvolin.metronome.data.bean.LocalGuitarBean;
import com.fenvolin.metronome.data.bean.VersionInfo;
import com.fenvolin.metronome.data.db.DbSQLHandle;
import com.fenvolin.metronome.eventbus.EventClass;
import com.fenvolin.metronome.util.ApiResultListener;
import com.fenvolin.metronome.util.CommonUtil;
import com.fenvolin.metronome.util.SharedPreferencesUtil;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.util.UpgradeUtil;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.util.ViewUtil;
import com.fenvolin.metronome.util.glide.ImageUtil;
import com.fenvolin.metronome.view.dialog.ConfirmDialog;
import com.fenvolin.metronome.view.dialog.MenuHelperDialog;
import com.fenvolin.metronome.view.fragment.home.HomeMainFragment;
import com.fenvolin.metronome.weight.SpacesItemDecoration;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexFragment extends BaseFragment {

    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    /**
     * Every row from the last load, used as the source for filtering. Deletions from the menu are
     * removed here as well as from the adapter.
     */
    private List<LocalGuitarBean> list;
    private DbSQLHandle dbSQLHandle;
    private CommonRecyclerAdapter<LocalGuitarBean> adapter;
    @BindView(R.id.searchEt)
    EditText searchEt;
    @BindView(R.id.deleteBtn)
    View deleteBtn;
    /**
     * Reused on every keystroke: it is cleared, refilled with the matches and handed to the
     * adapter.
     */
    private List<LocalGuitarBean> tempList;
    private MenuHelperDialog menuHelperDialog;
    private SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Only set when a load finds no rows. It is disposed in onDestroy.
     */
    private Disposable finishTimer;

    public static IndexFragment newInstance() {
        return new IndexFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_one;
    }

    @Override
    protected void onFirstLoadData() {
    }

    @Override
    protected void initView(View views) {
        setSwipeBackEnable(false);
        // Needed for updateImagesList to receive refresh events. Paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        sharedPreferencesUtil = new SharedPreferencesUtil();
        dbSQLHandle = new DbSQLHandle(getContext());
        tempList = new ArrayList<>();

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the box holds text.
                deleteBtn.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                tempList.clear();
                for (LocalGuitarBean bean : list) {
                    // A plain case-sensitive substring test. Empty text matches every name, so
                    // clearing the box puts all rows back into tempList.
                    if (bean.getName().contains(s)) {
                        tempList.add(bean);
                    }
                }
                // After the first load the adapter already exists, so this only swaps its data.
                setAdapter(tempList);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Two spans with 8 dp gaps, converted to pixels for the current screen.
        recyclerView.addItemDecoration(new SpacesItemDecoration(2, ViewUtil.dip2px(context, 8), true));
        // A tap on the page background hides the keyboard.
        views.findViewById(R.id.activity_main).setOnClickListener((v) -> {
            hideSoftInput();
        });


        // Rows load before the version check, whichever branch that takes.
        loadLocalGuitars();

        //检查版本更新信息
        String json = sharedPreferencesUtil.getString("versionCache");
        // Cached version JSON is used only if it exists and isCacheTime passes for a 4 × 60 × 60 ×
        // 1000 = 14,400,000 ms (four hour) span. Otherwise the server is asked again.
        if (!TextUtils.isEmpty(json) && CommonUtil.isCacheTime("ACHE_VERSION_UPDATE", 4 * 60 * 60 * 1000)) {
            List<VersionInfo> versionInfo = new Gson().fromJson(json, new TypeToken<List<VersionInfo>>() {
            }.getType());
            // Only the first entry of the parsed list is used.
            if (versionInfo != null && versionInfo.size() > 0) {
                new UpgradeUtil(context).setVersion(versionInfo.get(0));
            }
        } else {
            ApiUtil.getInstance().getVersionInfo(new ApiResultListener() {
                @Override
                public void onResult(int statue, String reason) {
                    // Status 0 is success and reason carries the JSON body. On any other status
                    // nothing is applied and the cache is left unchanged.
                    if (statue == 0 && reason != null) {
                        List<VersionInfo> versionInfo = new Gson().fromJson(reason, new TypeToken<List<VersionInfo>>() {
                        }.getType());
                        if (versionInfo != null && versionInfo.size() > 0) {
                            VersionInfo info = versionInfo.get(0);
                            new UpgradeUtil(context).setVersion(info);
                            // The CDN address is stored only when the server sends a non-empty
                            // one.
                            if (!TextUtils.isEmpty(info.getCndIp())) {
                                UserUtil.setCndIp(info.getCndIp());
                            }
                        }
                        // Saved on every successful response, even an empty list, so a start
                        // within the next four hours reads it instead of asking the server.
                        sharedPreferencesUtil.setString("versionCache", reason);
                    }
                }
            });
        }

        //修改用户的推送信息
        if (!CommonUtil.isCacheTime("ACHE_USER_PUSH_UPDATE", 1000 * 60 * 60 * 12)) {
            // The span here is 1000 × 60 × 60 × 12 = 43,200,000 ms, twelve hours. The update is
            // sent when isCacheTime returns false.
            ApiUtil.getInstance().modifyInstallationUser(UserUtil.getUserId());
        }
    }

    /**
     * Loads all rows into list. An empty or null result shows a toast and closes the hosting
     * activity after 1.5 s, unless the page is destroyed first. It is also rerun by
     * updateImagesList to reload.
     */
    private void loadLocalGuitars() {
        // Replaces list with a fresh database read each time. Any rows removed or reordered in the
        // adapter are restored from the stored data.
        list = dbSQLHandle.getAll();
        if (list == null || list.size() <= 0) {
            ToastUtil.showMsg("数据异常，请重新进入APP");
            // A single delayed emission after 1500 ms. Disposing finishTimer before then stops the
            // activity from being finished.
            finishTimer = Observable.timer(1500, TimeUnit.MILLISECONDS).subscribe(aLong -> {
                getActivity().finish();
            });
        } else {
            setAdapter(list);
        }
    }

    @OnClick({R.id.deleteBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.deleteBtn:
                // Clearing the text fires onTextChanged, which hides this button and shows every
                // row again.
                searchEt.setText("");
                break;
        }
    }

    private void setAdapter(List<LocalGuitarBean> data) {
        // Built only once. Later calls call replaceAll on the same adapter, so it serves both the
        // full list and the filtered list.
        if (adapter == null) {
            adapter = new CommonRecyclerAdapter<LocalGuitarBean>(context, R.layout.recycle_item_image_list, data) {
                @Override
                public void onUpdate(BaseAdapterHelper helper, LocalGuitarBean item, int position) {
                    ImageView imageView = helper.getView(R.id.img);
                    View rootView = helper.getView(R.id.rootView);
                    // The path is kept on the row so the click handler can read it back from the
                    // tag.
                    rootView.setTag(item.getPath());
                    helper.setText(R.id.imgCount, getString(R.string.exercise_count_format, item.getCount()));

                    // An is_new value of 0 shows the new badge. A tap sets it to 1, so the badge
                    // disappears on the next bind.
                    if (item.getIs_new() == 0) {
                        helper.setVisible(R.id.newImg, true);
                    } else {
                        helper.setVisible(R.id.newImg, false);
                    }

                    // When the file is missing, the name gets a suffix and no image is requested.
                    if (!new File(item.getPath()).exists()) {
                        helper.setText(R.id.imgName, item.getName() + "(资源不存在)");
                    } else {
                        helper.setText(R.id.imgName, item.getName());
                        ImageUtil.loadImg(context, imageView, item.getPath());
                    }

                    // A tap acts only if the file still exists. It opens the viewer with the path
                    // as IMAGE_PATH1, marks the item as seen, raises its count by one (3 becomes
                    // 4), writes both fields to the database and redraws the list.
                    rootView.setOnClickListener((v) -> {
                        if (new File(item.getPath()).exists()) {
                            context.startActivity(new Intent(context, ScrollImageActivity.class)
                                    .putExtra("IMAGE_PATH1", rootView.getTag().toString()));
                            item.setIs_new(1);
                            item.setCount(item.getCount() + 1);
                            dbSQLHandle.updateIsNew(item);
                            dbSQLHandle.updateCount(item);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showMsg("资源不存在");
                        }
                    });

                    // Returning true consumes the long press so no click follows. The menu is
                    // anchored to the name text.
                    helper.setOnLongClickListener(R.id.rootView, (view) -> {
                        choiseScore(item, helper.getView(R.id.imgName));
                        return true;
                    });

                }
            };
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceAll(data);
        }
    }

    /**
     * Builds a two-entry menu for the pressed item. Id 1 asks for confirmation before deleting,
     * and id 2 moves the item to the top.
     */
    private void choiseScore(final LocalGuitarBean item, View view) {
        List<MenuHelperDialog.MenuItems> items = new ArrayList<>();
        items.add(new MenuHelperDialog.MenuItems(1, "删除"));
        items.add(new MenuHelperDialog.MenuItems(2, "置顶"));
        menuHelperDialog = new MenuHelperDialog(context, items);
        menuHelperDialog.setOnMenuClick((id) -> {
            switch (id) {
                case 1: {
                    ConfirmDialog cd = new ConfirmDialog(context, (rid) -> {
                        if (rid == R.id.confirm) {
                            // Runs only for the confirm button. It removes the database row, the
                            // file on disk, the adapter entry and the entry in list, so a later
                            // filter no longer finds it.
                            dbSQLHandle.deleteGuitar(item.getId());
                            File file = new File(item.getPath());
                            file.delete();
                            adapter.getData().remove(item);
                            adapter.notifyDataSetChanged();
                            list.remove(item);
                        }
                    });
                    cd.setTitle(getString(R.string.warm_prompt));
                    cd.setMessage(getString(R.string.commit_delete) + "删除后需重新下载");
                    cd.setLeftText(getString(R.string.cancel));
                    cd.setRightText(getString(R.string.commit));
                    cd.setCanceledOnTouchOutside(true);
                    cd.show();
                }
                break;

                case 2: {
                    // Pinning reorders only the adapter's data. Nothing is written to the
                    // database, so the next loadLocalGuitars brings back the stored order.
                    List<LocalGuitarBean> data = adapter.getData();
                    data.remove(item);
                    data.add(0, item);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        });
        menuHelperDialog.showDialogShiftedLeft(view);
    }


    @OnClick(R.id.recommendBtn)
    public void onCick(View view) {
        switch (view.getId()) {
            case R.id.recommendBtn:
                ((HomeMainFragment) getParentFragment()).start(GuitarRecommendFragment.newInstance());
                break;
        }
    }

    /**
     * Runs on the main thread because loadLocalGuitars touches views and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateImagesList(EventClass.RefreshGuitarList event) {
        loadLocalGuitars();
    }

    @Override
    public void onDestroy() {
        // Unregistering stops refresh events reaching a destroyed fragment. Disposing the timer
        // stops a pending activity finish.
        EventBus.getDefault().unregister(this);
        if (finishTimer != null) {
            finishTimer.dispose();
        }
        super.onDestroy();
    }
}
