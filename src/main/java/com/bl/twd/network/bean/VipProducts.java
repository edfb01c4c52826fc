/*
 * One VIP product, read through getters only; it is Serializable, so it can travel in an Intent
 * extra. Prices are text, while PayLauncher.pay takes doubles. issubscribe is an Integer and reads
 * null when absent, while duration and quantity are int and default to 0.
 */
package com.bl.twd.network.bean;

import java.io.Serializable;

public class VipProducts implements Serializable {
    private String productname;
    private String realprice;
    private String productid;
    private String firstpromoteprice;
    private Integer issubscribe;
    private String title;
    private int duration;
    private int quantity;

    public String getProductname() {
        return productname;
    }

    public String getRealprice() {
        return realprice;
    }

    public String getProductid() {
        return productid;
    }

    public String getFirstpromoteprice() {
        return firstpromoteprice;
    }

    public Integer getIssubscribe() {
        return issubscribe;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public int getQuantity() {
        return quantity;
    }
}
