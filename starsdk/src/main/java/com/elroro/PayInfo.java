/*
 * Order parameters from the game, kept by GooglePayCB between doPay and pay; fpid is the product
 * purchased.
 */
package com.elroro;

import java.io.Serializable;

public class PayInfo implements Serializable {
    public String openid;
    public String fpid;
    public String price;
    public String sign;
    public String cporderid;
}
