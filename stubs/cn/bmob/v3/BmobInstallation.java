// Stand-in for the Bmob push SDK: a row of the installation table (one per device).
package cn.bmob.v3;

public class BmobInstallation extends BmobObject {
    private String installationId;
    private String deviceType;

    public BmobInstallation() {
    }

    BmobInstallation(String installationId, String deviceType) {
        this.installationId = installationId;
        this.deviceType = deviceType;
    }

    public static BmobQuery<BmobInstallation> getQuery() {
        return new BmobQuery<>();
    }
}
