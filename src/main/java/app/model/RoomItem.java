package app.model;

import java.io.Serializable;

/**
 * One sticker of the STICK list: ID, STAT, CODE, TITLE, MEMO, URL and PHOTO.
 */
public class RoomItem implements Serializable
{
	public static final long serialVersionUID = 6915403471542781603L;

	public String	id = "" ;
	public int		stat ;
	public String	code = "" ;
	public String	title = "" ;
	public String	memo = "" ;
	public String	url = "" ;
	public String	photo = "" ;
	/** 1 while the sticker list has this sticker selected */
	public int		selected ;
}
