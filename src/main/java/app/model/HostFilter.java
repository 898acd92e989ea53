package app.model;

/**
 * The host list filter of one lobby tab (ChatData.currentStats()). "ALL" means no filter for
 * level, region and status; "0" means no filter for mic, cam, say, pay2 and pay3.
 */
public class HostFilter
{
	/** age rating "0", "1", "2" or "ALL" */
	public String level ;
	/** "TW", "CN" or "ALL" */
	public String region ;
	/** host STAT "1", "2", "3" or "ALL" */
	public String status ;
	public String mic ;
	public String cam ;
	public String say ;
	/** "1" keeps only hosts with one-to-many open */
	public String pay2 ;
	/** "1" keeps only hosts with one-to-one open */
	public String pay3 ;

	public HostFilter()
	{
		reset() ;
	}

	/**
	 * Back to no filter at all.
	 */
	public void reset()
	{
		level = "ALL" ;
		region = "ALL" ;
		status = "ALL" ;
		mic = "0" ;
		cam = "0" ;
		say = "0" ;
		pay2 = "0" ;
		pay3 = "0" ;
	}
}
