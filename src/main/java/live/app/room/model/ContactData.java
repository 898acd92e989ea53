package live.app.room.model;

import java.io.Serializable;

/**
 * The member U_PLAY opens in the contact book: a tap on a user of CLEVEL 200 or more fills uid and
 * name and blanks the rest.
 */
public class ContactData implements Serializable
{
	public String uid = "";
	public String name = "";
	public String photo = "";
	public String memo = "";
	public String title = "";
}
