// Stand-in for the Xiaomi game SDK: one purchase.
package com.xiaomi.gamecenter.appjoint.entry;

public class MiBuyInfo {
    private String productCode;
    private int quantity;
    private String cpOrderId;

    public void setProductCode(String productCode) { this.productCode = productCode; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
    public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
    public String getProductCode() { return productCode; }
    public String getCpOrderId() { return cpOrderId; }
}
