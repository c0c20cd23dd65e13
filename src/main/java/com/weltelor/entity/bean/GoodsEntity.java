/*
 * Holds one goods record as plain strings (id, name, original and current price, cover image and
 * sales count) plus its list of picture records. Nothing is validated or converted here, so
 * callers must parse prices and counts themselves and deal with null or malformed text.
 */
package com.weltelor.entity.bean;

import java.util.ArrayList;

/**商品信息
 * goodsId	商品编号
goodsName	商品名称
goodsOrigprice	商品原价
goodsCurprice	商品现价
goodsPreimg	商品封面图
 */
public class GoodsEntity {
    private String goodsId;
    private String goodsName;
    private String goodsOrigprice;
    private String goodsCurprice;
    private String goodsPreimg;
    private String sellCount;
    /**
     * Picture records of this goods item; stays null until setGoodsPicEntity is called.
     */
    private ArrayList<GoodsPicEntity> goodsPicEntity;

    public ArrayList<GoodsPicEntity> getGoodsPicEntity() {
        return goodsPicEntity;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list are seen
     * through the getter as well.
     */
    public void setGoodsPicEntity(ArrayList<GoodsPicEntity> goodsPicEntity) {
        this.goodsPicEntity = goodsPicEntity;
    }

    public String getGoodsCurprice() {
        return goodsCurprice;
    }

    public void setGoodsCurprice(String goodsCurprice) {
        this.goodsCurprice = goodsCurprice;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsOrigprice() {
        return goodsOrigprice;
    }

    public void setGoodsOrigprice(String goodsOrigprice) {
        this.goodsOrigprice = goodsOrigprice;
    }

    public String getGoodsPreimg() {
        return goodsPreimg;
    }

    public void setGoodsPreimg(String goodsPreimg) {
        this.goodsPreimg = goodsPreimg;
    }

    public String getSellCount() {
        return sellCount;
    }

    public void setSellCount(String sellCount) {
        this.sellCount = sellCount;
    }

}
