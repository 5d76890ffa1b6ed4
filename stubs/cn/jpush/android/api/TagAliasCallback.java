// Stand-in for the JPush Android SDK's alias result callback (the app passes null).
package cn.jpush.android.api;

public interface TagAliasCallback {
}
