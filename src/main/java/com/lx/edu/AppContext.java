/*
 * Application object holding app-wide static state: the running instance, the signed-in user and
 * the shared default database. The user is read lazily from the default database and cached, and
 * the user-key helpers build per-user names from it, so getDbUtils(true) opens a database named
 * after the current user. Storage helpers resolve a base folder on the SD card or, failing that,
 * in internal files, and create folders under it. onCreate must run first, because the database
 * helpers reach the context through getInstance.
 */
package com.lx.edu;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lx.edu.chat.service.ChatManager;
import com.lx.edu.chat.service.IMChatService;
import com.lx.edu.common.FileUtils;
import com.lx.edu.http.ApiClient;
import com.lx.edu.http.ApiUrls;
import com.lx.edu.model.UserModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppContext extends Application {

    private static UserModel currentUser;

    private static AppContext instance = null;

    private static DbUtils dbUtils;

    /**
     * Returns the application object that onCreate stored.
     */
    public static AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    /**
     * Example: user 42 of type 2 with key ECP_DB gives 42_2_ECP_DB; getUserKeyPrefix builds the
     * same prefix without the key.
     */
    public static String buildUserKey(String key) {
        return getCurrentUser().getUserId() + "_" + getCurrentUser().getUserType() + "_" + key;
    }

    /**
     * On first use this takes the first UserModel row, or an empty UserModel when there is none.
     * On DbException the trace is printed and null is returned, and the next call tries the load
     * again.
     */
    public static UserModel getCurrentUser() {
        if (currentUser == null) {
            DbUtils db = getDefaultDbUtils();
            try {
                setCurrentUser(db.findFirst(UserModel.class));
                if (currentUser == null) {
                    currentUser = new UserModel();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return currentUser;
    }

    /**
     * Falls back to the internal files folder when the SD card path is empty, and creates the
     * ecplx folder before returning.
     */
    public static String getAppDirectory() {
        String dir = FileUtils.getSdCardPath();
        if (dir.equals("") == true) {
            dir = getInstance().getFilesDir().getAbsolutePath();
        }
        dir = dir + File.separator + "ecplx";
        FileUtils.createDirectory(dir);
        return dir;
    }

    /**
     * A user database gets a new handle on every call, while the default one is shared; both kinds
     * use schema version 34 with their own upgrade listener.
     */
    public static DbUtils getDbUtils(boolean isUserDB) {
        if (isUserDB) {
            return DbUtils.create(getInstance(), buildUserKey("ECP_DB"), 34, new UserDbUpgradeListener());
        } else {
            return getDefaultDbUtils();
        }
    }

    public static DbUtils getDefaultDbUtils() {
        if (dbUtils == null) {
            dbUtils = DbUtils.create(getInstance(), "ECP_DB", 34, new DefaultDbUpgradeListener());
        }
        return dbUtils;
    }

    public static String getStoragePath(String path) {
        String dir = FileUtils.getSdCardPath();
        if (dir.equals("") == true) {
            dir = getInstance().getFilesDir().getAbsolutePath();
        }

        dir = dir + File.separator + "ecplx" + File.separator + path;
        FileUtils.createDirectory(dir);
        return dir;
    }

    public static String getUserKeyPrefix() {
        return getCurrentUser().getUserId() + "_" + getCurrentUser().getUserType() + "_";
    }

    public static void loadGroupImage(String userId, String headUrl, ImageView headImage) {

    }

    public static void loadGroupName(final String groupID, final TextView hTextView, final String groupName) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("GROUPID", groupID);

        ApiClient client = new ApiClient();
        client.request(ApiUrls.getGroupUrl(), params, new GroupNameCallback(hTextView, groupName, groupID));
    }

    public static void setCurrentUser(UserModel currentUser) {
        AppContext.currentUser = currentUser;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the initializer runs so that getInstance calls made during initialization
        // return this object.
        instance = this;
        AppInitializer.getInstance().init(this);
        // 初始化百度地图SDK
        SDKInitializer.initialize(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public void stopChatService() {
        try {
            ChatManager.shutdown();
            Intent intent = new Intent(getInstance(),
                    IMChatService.class);
            getInstance().stopService(intent);
        } catch (Exception e) {
        }
    }
}
