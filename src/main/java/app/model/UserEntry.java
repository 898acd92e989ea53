package app.model;

import java.io.Serializable;

/**
 * One gift record of a room (GL list or GIFT notice): who sent it (UID, NAME, SEX, TITLE, UPHOTO),
 * the gift (ACTION_DATA, the gift code, and GPHOTO), its value MUCH1, the count NU, the date SDATE
 * and the room's chat number. A record is the same record when UID, MUCH1 and SDATE match.
 */
public class UserEntry implements Serializable
{
	public static final long serialVersionUID = -5315127660283915470L;

	public String	uid = "" ;
	public String	name = "" ;
	public String	sex = "" ;
	public String	title = "" ;
	public String	uphoto = "" ;
	public String	gphoto = "" ;
	public String	actionData = "" ;
	public float	much1 ;
	public int		nu ;
	public String	sdate = "" ;
	public int		chatNu ;
}
