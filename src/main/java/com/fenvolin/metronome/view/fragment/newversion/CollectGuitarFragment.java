/*
 * Lists the guitar scores the user has collected, reading them from a local database, and filters
 * them through a search box. initView sets up the list and the search listener, then calls
 * getData. getData reads all collects and shows them; if a KEY argument was given, it puts that
 * text into the search box, which triggers filtering. Filtering copies the matching items from
 * collectList into tempGuitarBeanList and shows them through the same adapter. A row's delete icon
 * removes that collect and reloads the list through getData, and tapping the row opens the score
 * image. Further helpers check the user's points, show a top-up dialog, preview an image, and
 * download a score to the SD card while recording the points spent.
 */
package com.fenvolin.metronome.view.fragment.newversion;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;
import com.fenvolin.metronome.R;
import com.fenvolin.metronome.base.view.BaseFragment;
import com.fenvolin.metronome.data.ApiUtil;
import com.fenvolin.metronome.data.bean.Guitar;
import com.fenvolin.metronome.data.bean.GuitarBean;
import com.fenvolin.metronome.data.bean.LocalGuitarBean;
import com.fenvolin.metronome.data.bean.ScoreBean;
import com.fenvolin.metronome.data.bean.user;
import com.fenvolin.metronome.data.db.DbSQLHandle;
import com.fenvolin.metronome.eventbus.EventClass;
import com.fenvolin.metronome.util.ApiResultListener;
import com.fenvolin.metronome.util.CommonUtil;
import com.fenvolin.metronome.util.FileUtil;
import com.fenvolin.metronome.util.HttpDownloader;
import com.fenvolin.metronome.util.IntentUtil;
import com.fenvolin.metronome.util.ToastUtil;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.util.ViewUtil;
import com.fenvolin.metronome.view.dialog.ConfirmDialog;
import com.fenvolin.metronome.view.dialog.PreviewImgDialog;
import com.fenvolin.metronome.view.fragment.AliPayFragment;
import com.fenvolin.metronome.weight.SpacesItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectGuitarFragment extends BaseFragment {
    @BindView(R.id.searchEt)
    EditText searchEt;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.deleteBtn)
    View deleteBtn;

    /**
     * Database handle used by the row delete action and by the download path. getData opens its
     * own separate handle each time it runs.
     */
    private DbSQLHandle dbSQLHandle;
    private CommonRecyclerAdapter adapter;
    /**
     * Full list of collects from the last getData. It is the source that every search pass
     * filters.
     */
    private List<Guitar> collectList;
    /**
     * Filtered subset, cleared and refilled in place on every text change.
     */
    private List<Guitar> tempGuitarBeanList;

    private PreviewImgDialog mPreviewImgDialog;
    private ConfirmDialog confirmDialog;
    private HttpDownloader httpDownloader;

    public static CollectGuitarFragment newInstance() {
        return new CollectGuitarFragment();
    }

    @Override
    protected void initView(View rootView) {
        dbSQLHandle = new DbSQLHandle(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new SpacesItemDecoration(1,ViewUtil.dip2px(context,8),false));

        // Clearing the text fires onTextChanged with an empty key, which hides this button and
        // shows every collect again.
        deleteBtn.setOnClickListener(v -> {
            searchEt.setText("");
        });

        tempGuitarBeanList = new ArrayList<>();

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query matches every item because String.contains("") is true. Name must
                // be non-null. A null author only skips the author test. Filtering reads
                // collectList, so it depends on getData having run first.
                String key = s.toString().trim();
                deleteBtn.setVisibility(key.length()==0?View.GONE:View.VISIBLE);
                tempGuitarBeanList.clear();
                for (Guitar guitarBean:collectList){
                    if (guitarBean.getName().contains(key)||(guitarBean.getAuthor()!=null&&guitarBean.getAuthor().contains(key)))tempGuitarBeanList.add(guitarBean);
                }
                setAdapter(tempGuitarBeanList);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getData();
    }

    private void getData(){
        // Reloaded from the database on every call, so after a delete the list shows the current
        // table rather than a copy edited in memory.
        collectList = new DbSQLHandle(context).getAllCollect();
        setAdapter(collectList);
        // With no collects, the list is emptied and a "no data" toast is shown.
        if (collectList.size()==0){
            ToastUtil.showMsg("暂无数据");
            return;
        }
        // Setting the KEY argument as the search text triggers onTextChanged, so the list opens
        // already filtered by it. This step is reached only when there is at least one collect.
        if (getArguments()!=null&&!TextUtils.isEmpty(getArguments().getString("KEY"))){
            searchEt.setText(getArguments().getString("KEY"));
        }
    }

    private void setAdapter(List<Guitar> guitarBeans){
        if (adapter ==null){
            adapter = new CommonRecyclerAdapter<Guitar>(context,R.layout.recycle_index_guitar_item,guitarBeans) {
                @Override
                public void onUpdate(BaseAdapterHelper helper, Guitar item, int position) {
                    helper.setText(R.id.guitarName,CollectGuitarFragment.this.context.getString(R.string.guitar_name_format,item.getName()));
                    // The author line is blank when the author is null or empty, so the format
                    // string is only filled with an actual author.
                    helper.setText(R.id.guitarAuthor,TextUtils.isEmpty(item.getAuthor())?"":CollectGuitarFragment.this.context.getString(R.string.guitar_author_format,item.getAuthor()));
                    ImageView addBtn = helper.getView(R.id.addGuitarBtn);
                    addBtn.setImageResource(R.mipmap.icon_delete_collect);
                    addBtn.setOnClickListener(v -> {
                        // Delete uses the item's src as the key, and getData then reloads and
                        // shows the whole list.
                        dbSQLHandle.deleteCollect(item.getSrc());
                        CollectGuitarFragment.this.getData();
                    });

                    helper.setOnClickListener(R.id.rootView, v -> {
                        IntentUtil.toScrollImageActivity(CollectGuitarFragment.this.context,item.getName(),item.getSrc());
                    });
                }
            };
            recyclerView.setAdapter(adapter);
        }else adapter.replaceAll(guitarBeans);
    }

    private boolean isIntegralEnough(){
        // A stored score of -1 counts as enough, and so does any score of 100 or more. For
        // example, 100 and -1 pass, while 99 fails.
        return UserUtil.getUserScore() == -1|| UserUtil.getUserScore() >=100;
    }

    private void creatDialog(){
        // The dialog is built once and reused. Choosing confirm opens AliPayFragment, and other
        // choices trigger nothing in this callback.
        if (confirmDialog==null){
            confirmDialog =new ConfirmDialog(context, selId -> {
                if (selId==R.id.confirm){
                    start(AliPayFragment.newInstance());
                }
            });
            confirmDialog.initIntegralDialog();
        }
        confirmDialog.show();
    }

    private void downGuitar(Guitar guitar){
        if (httpDownloader ==null)httpDownloader =new HttpDownloader();
        // The wait dialog is hidden in both the success and the failure callback.
        showWaitDialogs("正在下载",false);
        httpDownloader.setDownloadListener(new HttpDownloader.DownloadListener() {
            @Override
            public void successDownload(String str, File file) {
                // The local path is the SD card folder, then the score name, then the extension
                // taken from src after its last dot. For example, name X and src a/b.jpg give
                // …/GuitarSpectrum/Images/X.jpg. If src has no dot, substring(-1) throws
                // StringIndexOutOfBoundsException.
                dbSQLHandle.addGuitar(new LocalGuitarBean(guitar.getName(),
                        FileUtil.getSdCardPath() + "/GuitarSpectrum/Images/"+ guitar.getName()+guitar.getSrc().substring(guitar.getSrc().lastIndexOf("."))));
                guitar.setDownload(true);
                // Posts both refresh events on the default EventBus, then redraws this list so
                // that it shows the changed download flag.
                EventBus.getDefault().post(new EventClass.RefreshGuitarList());
                EventBus.getDefault().post(new EventClass.RefreshGuitar());
                if (adapter!=null)adapter.notifyDataSetChanged();
                hideWaitDialog();
                ToastUtil.showMsg("下载成功");
                // A score of -1 skips the deduction. Otherwise 100 is taken off, so 250 becomes
                // 150; the new score is saved locally and sent to the server inside the user
                // record, and the server's reply is ignored.
                if (UserUtil.getUserScore()!=-1){
                    int score = UserUtil.getUserScore()-100;
                    UserUtil.setUserScore(score);
                    user user =UserUtil.getUser();
                    user.setUserScore(score);
                    ApiUtil.getInstance().editUser(user, new ApiResultListener() {
                        @Override
                        public void onResult(int statue, String str) {
                        }
                    });
                }
                dbSQLHandle.addScoreRecord(new ScoreBean(-100,"下载谱子", CommonUtil.getYMDHMS(System.currentTimeMillis())));
                // The download record is sent from a new thread, and its result is ignored.
                new Thread(()->{
                    GuitarBean guitarBean =new GuitarBean();
                    guitarBean.setUserId(UserUtil.getUserId());
                    guitarBean.setGuitarName(guitar.getName());
                    ApiUtil.getInstance().addDownloadRecord(guitarBean, new ApiResultListener() {
                        @Override
                        public void onResult(int statue, String resultStr) {

                        }
                    });
                }).start();

            }

            @Override
            public void failureDownload(String str) {
                hideWaitDialog();
                ToastUtil.showMsg("下载失败");
            }
        });
        // Downloads from the CDN host joined to src, into the same folder and file name that the
        // database record above uses.
        httpDownloader.downloadFiles(UserUtil.getCndIp()+guitar.getSrc(),
                FileUtil.getSdCardPath() + "/GuitarSpectrum/Images/",
                guitar.getName()+guitar.getSrc().substring(guitar.getSrc().lastIndexOf(".")));
    }

    private void previewImg(Guitar guitar){
        // The preview dialog is created on first use and reused after that.
        if (mPreviewImgDialog==null)mPreviewImgDialog =new PreviewImgDialog(context);
        mPreviewImgDialog.onShow(guitar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_guitar;
    }

    @Override
    protected void onFirstLoadData() {

    }

}
