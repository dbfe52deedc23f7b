package com.fenvolin.metronome.guitar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.classic.adapter.BaseAdapterHelper;
import com.fenvolin.metronome.R;
import com.fenvolin.metronome.TestHost;
import com.fenvolin.metronome.util.SharedPreferencesUtil;
import com.fenvolin.metronome.util.UserUtil;

import org.junit.Before;

import java.io.File;
import java.nio.charset.StandardCharsets;

import me.yokeyword.fragmentation.SupportFragment;

/** Host of the guitar tests: loopback LeanCloud and CDN, a Bmob folder, the app past its splash. */
public abstract class GuitarHostTest extends TestHost {
    static final String CDN;

    static {
        env();
        CDN = cdn(path -> ("file " + path).getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void clearTables() {
        for (File f : bmob().listFiles()) f.delete();
    }

    /** Guitar rows "name|author|type" as JSON, src "s/name.png". */
    static String guitars(String... rows) {
        StringBuilder sb = new StringBuilder();
        for (String row : rows) {
            String[] p = row.split("\\|");
            sb.append(sb.length() > 0 ? "," : "").append(String.format(
                    "{\"name\":\"%s\",\"author\":\"%s\",\"type\":%s,\"src\":\"s/%1$s.png\"}", p[0], p[1], p[2]));
        }
        return "[" + sb + "]";
    }

    /** A later run past its splash, the CDN pointed here, guitars cached. */
    void host(String... cached) {
        UserUtil.setCndIp(CDN);
        if (cached.length > 0) {
            new SharedPreferencesUtil().setGuitarJson(guitars(cached));
        }
        activity = launch().get();
    }

    /** Starts a page over the top one, as the app's pages do. */
    <T extends SupportFragment> T open(T fragment) {
        if (activity == null) {
            host();
        }
        activity.getTopFragment().start(fragment);
        idle(0);
        return fragment;
    }

    static void type(View page, String text) {
        ((EditText) page.findViewById(R.id.searchEt)).setText(text);
    }

    /** Row i of a list, built and bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int i) {
        RecyclerView.Adapter<BaseAdapterHelper> adapter = list.getAdapter();
        BaseAdapterHelper holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
