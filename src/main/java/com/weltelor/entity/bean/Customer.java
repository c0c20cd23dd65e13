/*
 * Holds a seller's id, real name and phone; implementing Serializable lets an instance be put into
 * an Intent or Bundle as a Serializable extra.
 */
package com.weltelor.entity.bean;

import java.io.Serializable;

/**
 * 扫码得到的商家信息
 */
public class Customer implements Serializable {
    private String sellerUserId;
    private String realName;
    private String phone;
    private boolean hasInfoError;

    public String getSellerUserId() {
        return sellerUserId;
    }

    public void setSellerUserId(String sellerUserId) {
        this.sellerUserId = sellerUserId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setHasInfoError(boolean hasInfoError) {
        this.hasInfoError = hasInfoError;
    }
}
