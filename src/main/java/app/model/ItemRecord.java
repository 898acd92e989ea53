/*
 * Serializable record of a label, count, code and extra text; each field starts empty or zero.
 */
package app.model;

import java.io.Serializable;

public class ItemRecord implements Serializable
{
	public static final long serialVersionUID = -4433914363223351334L;
	public String label;
	public int count ;
	public String code ;
	public String extra ;
	
	public ItemRecord() // 建構子
	{
		this.label = "";
		this.count = 0 ;
		this.code = "";
		this.extra = "" ;
	}

}
