/*
 * Serializable key and value pair; ChatData.upsertPair matches entries by key, ignoring case.
 */
package app.model;

import java.io.Serializable;

public class StringPair implements Serializable
{
	public static final long serialVersionUID = -4173185402983233526L;
	public String key ;
	public String value ;
	
	public StringPair()
	{		
		key = "" ;
		value = "" ;
	}	
}
