package app.model;

import java.io.Serializable;

/**
 * One host (anchor) as the A lists, the host socket and the grid clicks carry it. Each field
 * holds the server key of the same name: AID, STAT, TITLE, MEMO, UID, NAME, SEX, UPHOTO, PHOTO,
 * UP5, ONLINE, NU, CAM, MIC, SAY, PAY1 to PAY3, R5, AR4, N and MODE. Strings start empty and
 * numbers at 0, as the parsers default a missing key.
 */
public class HostInfo implements Serializable
{
	public static final long serialVersionUID = 3361874907410391218L;

	public String	aid = "" ;
	/** 0 off line, 1 on line and free, 2 in a one-to-many show, 3 in a one-to-one show */
	public int		stat ;
	public String	title = "" ;
	public String	memo = "" ;
	public String	uid = "" ;
	public String	name = "" ;
	public String	sex = "" ;
	public String	uphoto = "" ;
	public String	photo = "" ;
	public String	up5 = "" ;
	public int		online ;
	/** viewer count */
	public int		nu ;
	public int		cam ;
	public int		mic ;
	public int		say ;
	/** 2 or 5: one-to-many closed, 4: one-to-one closed */
	public int		pay1 ;
	/** one-to-many price in points */
	public int		pay2 ;
	/** one-to-one price in points */
	public int		pay3 ;
	/** region code, "tw" or "cn" */
	public String	r5 = "" ;
	/** age rating: "0" 16+, "1" 21+, "2" 18+ */
	public String	ar4 = "" ;
	/** sort rank */
	public int		n ;
	public String	mode = "" ;
	/** System.currentTimeMillis() when the record was last parsed */
	public long		updated ;
}
