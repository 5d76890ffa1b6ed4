/*
 * Group holder: id, name, groupName, notice, imGroupId, image url and a member list of AddrInfo.
 * id has a setter but no getter, so it cannot be read back through this class.
 */
package com.fenlenia.mobile.bean;

import com.hyphenate.easeui.model.AddrInfo;
import java.util.List;

public class GroupInfo {
    private String id;
    private String name;
    private String groupName;
    private String groupNotice;
    private String imGroupId;
    private String imgUrl;
    private List<AddrInfo> memList;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupNotice() {
        return groupNotice;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Returns the stored list itself, which stays null unless written by other means, since
     * memList has no setter.
     */
    public List<AddrInfo> getMemList() {
        return memList;
    }
}
