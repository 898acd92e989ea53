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



}
