// Stand-in for the Hyphenate chat SDK's client: an in-memory chat service inside the app's process.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.util.PathUtil;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private Context context;
    private String currentUser;
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context ctx, EMOptions options) {
        context = ctx.getApplicationContext();
    }

    // Runs at once on the caller's thread; any password is accepted.
    public void login(String user, String password, EMCallBack callback) {
        if (context == null) {
            callback.onError(1, "EMClient not initialized");
        } else if (user == null || user.length() == 0) {
            callback.onError(101, "invalid user name");
        } else {
            currentUser = user;
            PathUtil.getInstance().initDirs(user, context);
            callback.onSuccess();
        }
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
