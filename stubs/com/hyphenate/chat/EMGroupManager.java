// Stand-in for the Hyphenate chat SDK's group manager (groups live on the app's own server).
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {}
}
