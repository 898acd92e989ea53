package app.model;

import java.io.Serializable;

/**
 * One point package of the BUY list: PID (the store product id), POINT1, POINT2, PRICE1, PRICE2.
 */
public class BuyRecord implements Serializable
{
	public static final long serialVersionUID = 2704918829352305573L;

	public String	pid = "" ;
	public String	point1 = "" ;
	public String	point2 = "" ;
	public String	price1 = "" ;
	public String	price2 = "" ;
}
