/*
 * Holds a price as an integer string and returns it divided by 100.
 */
package com.lx.edu.common;

public class ServiceOrderPrice {
	/**价格**/
	private String price;

	public String getPrice() {
		// 价格以分存储，转换为元
		int servicePrice = Integer.parseInt(price);
		// For example, "1999" gives "19.99" and "100" gives "1.0"; a null or non-integer price
		// makes parseInt throw NumberFormatException.
		float exchangePrice = (float) (servicePrice / 100.0);
		String serviceOrderPrice = String.valueOf(exchangePrice);
		return serviceOrderPrice;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
