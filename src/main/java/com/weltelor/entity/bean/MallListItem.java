/*
 * Carries the summary of one goods item shown in a list and lets it pass between Android
 * components through a Parcel. writeToParcel and CREATOR.createFromParcel must handle the ten
 * fields in the same order, because a Parcel stores values by position, not by name. Adding a
 * field means adding it at the same place in both.
 */
package com.weltelor.entity.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**列表显示的商品简要信息
 */
public class MallListItem  implements Parcelable{
    private String goodsId;
    private String isVirtualgoods;
    private String goodsCode;
    private String goodsName;
    private String goodsOrigprice;
    private String goodsCurprice;
    private String deliveryTime;
    private String goodsCount;
    private String saleCount;
    private String goodsPreimg;

    public String getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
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

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor; every value is a String.
        return 0;
    }

    /**
     * Writes the ten fields in declaration order; flags is not used because no field is itself
     * Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written too, since writeString records null and readString gives null
        // back, so an item with unset fields comes back with the same fields unset.
        dest.writeString(goodsId);
        dest.writeString(isVirtualgoods);
        dest.writeString(goodsCode);
        dest.writeString(goodsName);
        dest.writeString(goodsOrigprice);
        dest.writeString(goodsCurprice);
        dest.writeString(deliveryTime);
        dest.writeString(goodsCount);
        dest.writeString(saleCount);
        dest.writeString(goodsPreimg);
    }

    /** Reads the fields back in the order writeToParcel wrote them. */
    public static final Parcelable.Creator<MallListItem> CREATOR = new Parcelable.Creator<MallListItem>() {
        @Override
        public MallListItem createFromParcel(Parcel source) {
            // Builds the item with the implicit no-argument constructor and sets the private
            // fields directly, which works because this anonymous class is nested in MallListItem.
            MallListItem item = new MallListItem();
            // goodsId is the first string written, so it must be the first read. Swapping two
            // reads would silently put, for example, the name into goodsCode.
            item.goodsId = source.readString();
            item.isVirtualgoods = source.readString();
            item.goodsCode = source.readString();
            item.goodsName = source.readString();
            item.goodsOrigprice = source.readString();
            item.goodsCurprice = source.readString();
            item.deliveryTime = source.readString();
            item.goodsCount = source.readString();
            item.saleCount = source.readString();
            item.goodsPreimg = source.readString();
            return item;
        }

        // Called by Android to size arrays when reading several items; every slot starts as null.
        @Override
        public MallListItem[] newArray(int size) {
            return new MallListItem[size];
        }
    };
}
