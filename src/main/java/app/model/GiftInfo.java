package app.model;

import java.io.Serializable;

/**
 * One gift of the GIFT list: ID, STAT, MUCH (price in points), CODE, TITLE, MEMO, URL and PHOTO.
 */
public class GiftInfo implements Serializable
{
	public static final long serialVersionUID = -2386012317262716551L;

	public String	id = "" ;
	public int		stat ;
	public double	much ;
	public String	code = "" ;
	public String	title = "" ;
	public String	memo = "" ;
	public String	url = "" ;
	public String	photo = "" ;
	/** 1 while the gift panel has this gift selected */
	public int		selected ;
}
