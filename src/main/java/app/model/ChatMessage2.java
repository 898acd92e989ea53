package app.model;

import java.io.Serializable;

/**
 * One line of a room's chat list, from a SAY or GIFT notice or a viewer's entry: TYPE, KID, ID,
 * MID, SDATE, LTIME, the sender (UID, NAME, SEX, PHOTO, LEVEL), the receiver (TO_UID, TO_NAME,
 * TO_SEX, TO_PHOTO), PM, the text (SAY), WORD_MOOD, DATA and DATA_TYPE, COLOR, SIZE, the gift
 * count NU and the room's chat number.
 */
public class ChatMessage2 implements Serializable
{
	public static final long serialVersionUID = 8250317914183540923L;

	public int		type ;
	public String	kid = "" ;
	public String	id = "" ;
	public String	mid = "" ;
	public String	sdate = "" ;
	public String	lTime = "" ;
	public String	uid = "" ;
	public String	name = "" ;
	public String	sex = "" ;
	public String	photo = "" ;
	public int		level ;
	public String	toUid = "" ;
	public String	toName = "" ;
	public String	toSex = "" ;
	public String	toPhoto = "" ;
	public String	pm = "" ;
	public String	say = "" ;
	public String	wordMood = "" ;
	public String	data = "" ;
	/** what the line is: a gift, a viewer coming in ("IN") or a plain say */
	public String	dataType = "" ;
	public String	color = "" ;
	public String	size = "" ;
	public int		nu ;
	public int		chatNumber ;
	/** the room key of a line the user sent himself */
	public String	roomKey = "" ;
	/** 1 while the line's show animation runs */
	public int		animationStat ;
}
