package app.model;

import java.io.Serializable;

public class AccountInfo implements Serializable
{	
	public static final long serialVersionUID = -4173185402983233526L;
	public String secret;
	public String token;	
	public String account;
	public String email;
	public String phone;
	public String region;
	
	/**
	 * secret and token are not set here and stay null until assigned.
	 */
	public AccountInfo() // 建構子
	{
		this.account = "";
		this.email = "";
		this.phone = "";
		this.region = "";
	}



	// The app link the app was opened with (Model.APPLINK): LOADING stores its MID, AID, UID, FID,
	// ACTION and the link itself; a purchase (BuyUpdateRequest: RAID, RUID, RFID, RMID) and the
	// share links send them on. The four ids start empty, as a form post needs a value.
	public String MID = "";
	public String AID = "";
	public String UID = "";
	public String FID = "";
	public String ACTION;
	public String URL;
}
