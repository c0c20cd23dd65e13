/*
 * Holds the full detail of one goods item as plain strings: delivery time, virtual-goods flag,
 * original and current price, stock count, cover image, code, name, remark and id. It carries no
 * picture list. Numeric and flag values stay text and are never parsed here, so a null or
 * malformed value only shows up where a caller converts it.
 */
package com.weltelor.entity.bean;

public class MallItemDetailsEntity {
    private String deliveryTime;
    private String isVirtualgoods;
    private String goodsOrigprice;
    private String goodsCurprice;
    private String goodsCount;
    private String goodsPreimg;
    private String goodsCode;
    private String goodsName;
    private String goodsRemark;
    /**
     * The field and both its accessors use the name goosId, unlike goodsId in the other goods
     * classes, so anything that matches by property name must use goosId for this class.
     */
    private String goosId;

    public String getGoosId() {
        return goosId;
    }

    public void setGoosId(String goosId) {
        this.goosId = goosId;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getIsVirtualgoods() {
        return isVirtualgoods;
    }

    public void setIsVirtualgoods(String isVirtualgoods) {
        this.isVirtualgoods = isVirtualgoods;
    }

    public String getGoodsOrigprice() {
        return goodsOrigprice;
    }

    public void setGoodsOrigprice(String goodsOrigprice) {
        this.goodsOrigprice = goodsOrigprice;
    }

    public String getGoodsCurprice() {
        return goodsCurprice;
    }

    public void setGoodsCurprice(String goodsCurprice) {
        this.goodsCurprice = goodsCurprice;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getGoodsPreimg() {
        return goodsPreimg;
    }

    public void setGoodsPreimg(String goodsPreimg) {
        this.goodsPreimg = goodsPreimg;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsRemark() {
        return goodsRemark;
    }

    public void setGoodsRemark(String goodsRemark) {
        this.goodsRemark = goodsRemark;
    }
}
