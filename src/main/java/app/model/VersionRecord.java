package app.model;

import java.io.Serializable;

/**
 * One entry of the V list: V (version code), S, T (title), M (message) and U (download url).
 */
public class VersionRecord implements Serializable
{
	public static final long serialVersionUID = -7160339016524872207L;

	public int		version ;
	public int		sequence ;
	public String	text = "" ;
	public String	msg = "" ;
	public String	url = "" ;
}
