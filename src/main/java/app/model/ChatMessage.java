package app.model;

import java.io.Serializable;

/**
 * One stream slot of a room's video bar, as the play and publish notices fill it: the owner
 * (userId), STAT (0 empty, 1 to 9 in use), UID, NAME, ANAME, TYPE ("PUBLISH" for the own camera),
 * the four extra values X1 to X4 and the room's chat number.
 */
public class ChatMessage implements Serializable
{
	public static final long serialVersionUID = -1932465020731839934L;

	public String	userId = "" ;
	public int		stat ;
	public String	uid = "" ;
	public String	name = "" ;
	public String	aname = "" ;
	public String	type = "" ;
	public String	extra1 = "" ;
	public String	extra2 = "" ;
	public String	extra3 = "" ;
	public String	extra4 = "" ;
	public int		chatNumber ;
	/** the slot's position in the video bar */
	public int		sort ;
	public double	amount ;
	/** the rtmp url the slot plays, and whether its player runs */
	public String	serverUrl = "" ;
	public boolean	playing ;
}
