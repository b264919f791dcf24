/*
 * Order fields from the game; pay() copies them and buys fpid.
 */
package com.drameno;

import java.io.Serializable;

public class PayInfo implements Serializable {
	public String cporderid;
	public String price;
	public String fpid;
	public String openid;
	public String sign;
	
}
