/*
 * Holds a list of product offers as plain mutable beans with no logic; each offer carries a name,
 * prices, a currency label, timestamps, an id and a day count.
 */
package com.dranetro.well.entity;

import java.util.List;

public class GoodsEntity {


    private List<GoodsBean> goods;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public static class GoodsBean {

        /**
         * Both timestamps are plain strings with no format fixed here.
         */
        private String createTime;
        private String currencyType;
        /**
         * currentPrice, originalPrice and discount are Strings, not numbers, so comparing or
         * totalling them needs parsing, and a malformed value only fails at that point; nothing
         * here checks that discount agrees with the two prices.
         */
        private String currentPrice;
        private String discount;
        private String goodsName;
        /**
         * id and userDays are boxed Integers, so either may be null when unset, and unboxing
         * without a check throws NullPointerException.
         */
        private Integer id;
        private String originalPrice;
        private String updateTime;
        private Integer userDays;
        public String getCreateTime() {
            return createTime;
        }

        public String getCurrencyType() {
            return currencyType;
        }

        public String getCurrentPrice() {
            return currentPrice;
        }

        public String getDiscount() {
            return discount;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public Integer getId() {
            return id;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public Integer getUserDays() {
            return userDays;
        }


        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCurrencyType(String currencyType) {
            this.currencyType = currencyType;
        }

        public void setCurrentPrice(String currentPrice) {
            this.currentPrice = currentPrice;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserDays(Integer userDays) {
            this.userDays = userDays;
        }

    }
}
