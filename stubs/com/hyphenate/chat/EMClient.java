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

    // Like the SDK's auto-login, the last signed-in user is restored.
    public void init(Context ctx, EMOptions options) {
        // The options are ignored in this stub.
        context = ctx.getApplicationContext();
        currentUser = prefs().getString("user", null);
        if (currentUser != null)
            PathUtil.getInstance().initDirs(currentUser, context);
    }

    private android.content.SharedPreferences prefs() {
        return context.getSharedPreferences("em_stub", Context.MODE_PRIVATE);
    }

    // Runs at once on the caller's thread; any password is accepted.
    public void login(String user, String password, EMCallBack callback) {
        if (context == null) {
            callback.onError(1, "EMClient not initialized");
        } else if (user == null || user.length() == 0) {
            callback.onError(101, "invalid user name");
        } else {
            currentUser = user;
            prefs().edit().putString("user", user).apply();
            PathUtil.getInstance().initDirs(user, context);
            callback.onSuccess();
        }
    }

    /**
     * unbindToken is ignored and no server is contacted, unlike the SDK; only the local user and
     * its saved name are cleared.
     */
    public void logout(boolean unbindToken) {
        currentUser = null;
        if (context != null)
            prefs().edit().remove("user").apply();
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
