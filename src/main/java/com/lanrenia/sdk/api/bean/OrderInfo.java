/*
 * Describes one purchase handed to SDKYX.pay and can carry the platform order id in sPOrderID.
 * Setting price derives count through exchangeRate, and getProductText puts count in front of the
 * product name unless display is switched off. The other fields, amount included, are plain values
 * with defaults: empty strings, zero amounts, rate 1, count 1, and 7477 for the item type and pay
 * channel.
 */
package com.lanrenia.sdk.api.bean;

import java.io.Serializable;

/**
 * 订单信息
 */
public class OrderInfo implements Serializable {

    /**
     * Defaults for itemTypes, in string form, and payChannel, in int form.
     */
    public static final String PAY_ITEM_TYPE_7477 = "7477";
    public static final int PAY_CHANNEL_7477 = 7477;
    /**
     * 商品名称前不显示数量
     */
    public static final int NO_DISPLAY_COUNT = 1;
    /**
     * 商品名称前显示数量
     */
    public static final int DISPLAY_COUNT = 0;

    /**
     * 由接入方生成的唯一订单号
     */
    private String cPOrderID = "";
    /**
     * 购买商品id
     */
    private String productID = "";
    /**
     * 商品名称
     */
    private String productName = "";
    /**
     * 商品描述
     */
    private String productDesc = "";
    /**
     * 商品类型
     */
    private String itemTypes = PAY_ITEM_TYPE_7477;
    /**
     * 商品价格-金额（买几个，单价多少，就算这个几个商品多少钱）/元
     */
    private double price = 0;
    /**
     * 兑换率 默认一元兑换1游戏币
     * 充多少钱兑换多少游戏币，例：这个值-10，充值1元，则获得10个游戏币
     */
    private int exchangeRate = 1;
    /**
     * 按兑换率计算的数量：价格乘以兑换率
     */
    private int count = 1;
    /**
     * 商品名称前是否显示数量
     */
    private int proNameDisplayTypes = DISPLAY_COUNT;
    /**
     * 需要的人民币
     */
    private double amount = 0;
    /**
     * 游戏中的虚拟币单位
     */
    private String currencyCode = "";
    /**
     * 游戏中的虚拟币名称
     */
    private String currencyName = "";
    /**
     * 扩展数据
     */
    private String extrasParams = "";
    /**
     * 服务端返回的平台订单号，
     */
    private String sPOrderID = "";

    private int payChannel = PAY_CHANNEL_7477;

    /**
     * Any value other than DISPLAY_COUNT drops the count, not only NO_DISPLAY_COUNT; the two parts
     * are joined without a space, so count 60 and productName Gems give 60Gems.
     */
    public String getProductText() {
        if (proNameDisplayTypes == DISPLAY_COUNT) {
            return count + productName;
        } else {
            return productName;
        }
    }

    public int getProNameDisplayTypes() {
        return proNameDisplayTypes;
    }

    public void setProNameDisplayTypes(int proNameDisplayTypes) {
        this.proNameDisplayTypes = proNameDisplayTypes;
    }

    public String getcPOrderID() {
        return cPOrderID;
    }

    public void setcPOrderID(String cPOrderID) {
        this.cPOrderID = cPOrderID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getItemTypes() {
        return itemTypes;
    }

    public void setItemTypes(String itemTypes) {
        this.itemTypes = itemTypes;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Count is recomputed on every call and the cast truncates toward zero: rate 10 and price 6.5
     * give 65, rate 1 and price 0.99 give 0, and a product too large for int becomes
     * Integer.MAX_VALUE.
     */
    public void setPrice(double price) {
        this.price = price;
        this.count = (int) (exchangeRate * price);
    }

    /**
     * No setter exists; count changes only through setPrice or setExchangeRate and stays 1 until
     * one of them computes it.
     */
    public int getCount() {
        return count;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * Not tied to price or count; it keeps whatever is set, 0 by default.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
        // Recomputes count only when a positive price is already set, so either setter order gives
        // the same result: price 6 then rate 10, or rate 10 then price 6, both give 60; while
        // price is still 0, count keeps its old value.
        if(price >0) {
            this.count = (int) (exchangeRate * price);
        }
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public String getsPOrderID() {
        return sPOrderID;
    }

    public void setsPOrderID(String sPOrderID) {
        this.sPOrderID = sPOrderID;
    }

    public int getPayChannel() {
        return payChannel;
    }

    /**
     * Stored unchecked and replaces the 7477 default.
     */
    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    @Override
    public String toString() {
        return "OrderInfo{" +
                "cPOrderID='" + cPOrderID + '\'' +
                ", productID='" + productID + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", itemTypes='" + itemTypes + '\'' +
                ", price=" + price +
                ", exchangeRate=" + exchangeRate +
                ", count=" + count +
                ", proNameDisplayTypes=" + proNameDisplayTypes +
                ", amount=" + amount +
                ", currencyCode='" + currencyCode + '\'' +
                ", currencyName='" + currencyName + '\'' +
                ", extrasParams='" + extrasParams + '\'' +
                ", sPOrderID='" + sPOrderID + '\'' +
                ", payChannel=" + payChannel +
                '}';
    }

}
