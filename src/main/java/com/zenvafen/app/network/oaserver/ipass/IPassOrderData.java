/*
 * Holds an order's name and four monetary amounts as double fields, each 0.0 until set.
 */
package com.zenvafen.app.network.oaserver.ipass;

public class IPassOrderData {
    /**
     * No relation among these amounts is computed or checked here, and each setter stores its
     * value as given. Being binary doubles, values such as 0.1 are not exact, so sums built from
     * them can be off by tiny fractions.
     */
    private double realTotalPrice;  //实际总金额
    private double totalPrice;  //总金额
    private double deliverFeeHandleFee; //快递费+手续费
    private double costSavings; //节省费用
    private String orderName;   //订单名称

    public double getRealTotalPrice() {
        return realTotalPrice;
    }

    public void setRealTotalPrice(double realTotalPrice) {
        this.realTotalPrice = realTotalPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getDeliverFeeHandleFee() {
        return deliverFeeHandleFee;
    }

    public void setDeliverFeeHandleFee(double deliverFeeHandleFee) {
        this.deliverFeeHandleFee = deliverFeeHandleFee;
    }

    public double getCostSavings() {
        return costSavings;
    }

    public void setCostSavings(double costSavings) {
        this.costSavings = costSavings;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }
}
