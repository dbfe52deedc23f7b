/*
 * Binds Guitar entries to recycler rows, each showing a formatted name and author. Each row has a
 * button that saves the entry to the local collection, and tapping the row opens its image in a
 * scrolling viewer. One DbSQLHandle, created with the adapter, serves the add button of every row.
 */
package com.fenvolin.metronome.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;
import com.fenvolin.metronome.R;
import com.fenvolin.metronome.data.bean.CollectGuitar;
import com.fenvolin.metronome.data.bean.Guitar;
import com.fenvolin.metronome.data.db.DbSQLHandle;
import com.fenvolin.metronome.util.IntentUtil;
import com.fenvolin.metronome.util.ToastUtil;

import java.util.List;

public class GuitarAdapter extends CommonRecyclerAdapter<Guitar> {
    private Context context;
    private DbSQLHandle mDbSQLHandle;

    public GuitarAdapter(Context context, int layoutResId, List<Guitar> data) {
        super(context, layoutResId, data);
        this.context = context;
        mDbSQLHandle = new DbSQLHandle(context);
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, final Guitar item, int position) {
        helper.setText(R.id.guitarName, context.getString(R.string.guitar_name_format, item.getName()));
        // TextUtils.isEmpty treats null and "" alike, so either gives an empty label instead of
        // the author format with a blank name in it.
        helper.setText(R.id.guitarAuthor, TextUtils.isEmpty(item.getAuthor()) ? "" : context.getString(R.string.guitar_author_format, item.getAuthor()));
        // Both listeners are set again on every bind with the final item, so a recycled row always
        // acts on the entry it currently shows.
        helper.setOnClickListener(R.id.addGuitarBtn, v -> {
            // Only name, author and src are copied into the new CollectGuitar; each press calls
            // addCollectGuitar again, and duplicates are left to DbSQLHandle.
            mDbSQLHandle.addCollectGuitar(new CollectGuitar(item.getName(), item.getAuthor(), item.getSrc()));
            ToastUtil.showMsg("已添加到弹唱列表");
        });

        helper.setOnClickListener(R.id.rootView, v -> {
            IntentUtil.toScrollImageActivity(context, item.getName(), item.getSrc());
        });
    }
}
