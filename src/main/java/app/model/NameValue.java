/*
 * Serializable name and value string pair, both starting as empty strings.
 */
package app.model;

import java.io.Serializable;

public class NameValue implements Serializable
{
	public static final long serialVersionUID = 5560467483643666726L;
	public String name;
	public String value;
	
	public NameValue() 
	{
		this.name = "" ;
		this.value = "";

	} // 建構子 


}
