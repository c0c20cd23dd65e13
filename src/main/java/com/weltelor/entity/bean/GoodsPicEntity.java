/*
 * One picture of a goods item, kept as three strings: file id, display order and a first-image
 * flag. Order and flag are text, not numbers or booleans, so callers must parse them.
 */
package com.weltelor.entity.bean;

/**:商品图片信息
 * fileId	String	图片Id
showType	String	图片顺序
isFirstImg	String	是否第一张图片
 */
public class GoodsPicEntity {
    private String fileId;
    private String showType;
    private String isFirstImg;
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
    public String getIsFirstImg() {
        return isFirstImg;
    }
    public void setIsFirstImg(String isFirstImg) {
        this.isFirstImg = isFirstImg;
    }
}
