/*
 * Picture entry holding only a file id and a showType value, both plain strings left null until
 * their setters run.
 */
package com.weltelor.entity.bean;

public class MallDetailsPicEntity {
    private String fileId;
    private String showType;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
}
