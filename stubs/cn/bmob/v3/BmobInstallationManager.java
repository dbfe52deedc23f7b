// Stand-in for the Bmob push SDK: this device's installation id (kept in the preferences "bmob")
// and its row in the installation table.
package cn.bmob.v3;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.UUID;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

public class BmobInstallationManager {

    public static String getInstallationId() {
        return Bmob.context.getSharedPreferences("bmob", Context.MODE_PRIVATE).getString("installationId", null);
    }

    /** Gives this device an id on first start and adds its row when the table lacks it. */
    static void createInstallation() {
        SharedPreferences preferences = Bmob.context.getSharedPreferences("bmob", Context.MODE_PRIVATE);
        if (getInstallationId() == null) {
            preferences.edit().putString("installationId", UUID.randomUUID().toString()).commit();
        }
        String installationId = getInstallationId();
        BmobQuery<BmobInstallation> query = BmobInstallation.getQuery();
        query.addWhereEqualTo("installationId", installationId);
        query.findObjects(new FindListener<BmobInstallation>() {
            @Override
            public void done(List<BmobInstallation> list, BmobException e) {
                if (e == null && list.isEmpty()) {
                    new BmobInstallation(installationId, "android").save(new SaveListener<String>() {
                        @Override
                        public void done(String objectId, BmobException e) {
                        }
                    });
                }
            }
        });
    }
}
