/*
 * Records one app upgrade for a user, with the version name and code, the platform, whether the
 * upgrade was reported to the server and the server-side upgrade time. The full constructor fills
 * every field except id, which stays 0 until setId is called. The flag can be set from a boolean
 * or from an int, where only 1 counts as true.
 */
package com.elneria.model.login;

public class UpgradeVersionInfo {

    /**
     * Not set by either constructor; it keeps 0 until setId assigns it.
     */
    private int id;
    private long user_id; // 用户ID
    private String app_version; // 应用版本名称
    private int version_code; // 应用版本号
    private String platform; // 平台，android和iOS
    private boolean is_update_to_server; // 是否升级后数据上传到服务器
    private long upgrade_time_server; // 升级的时间，取决于服务器的时间

    public UpgradeVersionInfo() {
    }

    /**
     * Sets every field except id, so a record built this way still needs setId if an id is
     * required.
     */
    public UpgradeVersionInfo(long user_id, String app_version,
                              int version_code, String platform, boolean is_update_to_server,
                              long upgrade_time_server) {
        this.user_id = user_id;
        this.app_version = app_version;
        this.version_code = version_code;
        this.platform = platform;
        this.is_update_to_server = is_update_to_server;
        this.upgrade_time_server = upgrade_time_server;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public boolean isIs_update_to_server() {
        return is_update_to_server;
    }

    public void setIs_update_to_server(boolean is_update_to_server) {
        this.is_update_to_server = is_update_to_server;
    }

    /**
     * Only exactly 1 gives true; 0, 2 or any other number gives false.
     */
    public void setIs_update_to_server(int is_update_to_server) {
        if (is_update_to_server == 1) {
            this.is_update_to_server = true;
        } else {
            this.is_update_to_server = false;
        }
    }

    public long getUpgrade_time_server() {
        return upgrade_time_server;
    }

    public void setUpgrade_time_server(long upgrade_time_server) {
        this.upgrade_time_server = upgrade_time_server;
    }

    @Override
    public String toString() {
        // Prints every field, id included, in declaration order, inside square brackets.
        return "UpgradeVersionInfo [id=" + id + ", user_id=" + user_id
                + ", app_version=" + app_version + ", version_code="
                + version_code + ", platform=" + platform
                + ", is_update_to_server=" + is_update_to_server
                + ", upgrade_time_server=" + upgrade_time_server + "]";
    }


}
