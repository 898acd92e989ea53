/*
 * Checks a profile-change form for an existing numeric uid. If it passes, it posts the form on a
 * worker thread to u_update.phtml on the first configured host. As with registration, a failed
 * check returns a Bundle whose STAT names the first failing field, and a started request returns
 * null. The outcome then arrives as a UID_UPDATE_ERR or UID_UPDATE_OK local broadcast. On success,
 * handleResponse overwrites the shared ChatData.userInfo profile from the reply before
 * broadcasting, so listeners reading the profile after UID_UPDATE_OK see the server's values.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.ChatMessageHandler;
import app.model.ChatData;

public class UidUpdate
{
  public Context context;
  
  /**
   * Set when a request is launched and cleared on its reply or network failure. While it is set,
   * update returns RE.
   */
  public Boolean busy = false;
  
  public UidUpdate(Context context,ChatMessageHandler messageHandler)
  {
    this.context = context;
  }
  // Returns a bundle with the failed field in STAT, or null once the request has been started;
  // the request's result is sent as a local broadcast.
  public Bundle update(final String uid,final String password,final String name,final String sex,final String email,final String tel)
  {
    Bundle resp = new Bundle();

    // Checks stop at the first failure, and busy and network state are checked before any field.
    if (busy == true)
    {
      resp.putString("STAT","RE");
    }
    else if (ChatData.enabled == false)
    {
      resp.putString("STAT","NETWORK");
    }
    else if (uid == null || uid.length() == 0 || !uid.matches("^[0-9]+$"))
    {
      resp.putString("STAT","UID");
    }
    else if (password == null || (password.length() != 32 && (password.length() < 6 || password.length() > 20)) || !password.matches("^([a-zA-Z0-9])+([_.-])?([a-zA-Z0-9])+$"))
    {
      resp.putString("STAT","PASSWORD");
    }
    else if (name == null || name.length() < 2 || name.length() > 20)
    {
      resp.putString("STAT","NAME");
    }
    else if (email == null || email.length() < 6 || email.length() > 100 || !email.matches("^([a-zA-Z0-9_.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$"))
    {
      resp.putString("STAT","EMAIL");
    }
    else if (tel == null || tel.length() < 6 || tel.length() > 15 || !tel.matches("^[0-9]+$"))
    {
      resp.putString("STAT","TEL");
    }
    else if (sex == null || (!sex.equalsIgnoreCase("0") && !sex.equalsIgnoreCase("1")))
    {
      resp.putString("STAT","SEX");
    }
    else
    {
      // Set before the thread starts, so a second call arriving during the post is refused.
      busy = true;
      
      final HashMap<String,String> params = new HashMap<String,String>();
      params.put("UID",uid);
      params.put("PASSWORD",password);
      params.put("NAME",name);
      params.put("SEX",sex);
      params.put("EMAIL",email);
      params.put("TEL",tel);
      
      // Always the first configured host, e.g. "h/API/p/u_update.phtml".
      final String url = ChatData.config.hosts.get(0)+"/API/"+ChatData.config.basePath+"/u_update.phtml";

      Thread th = new Thread(new Runnable()
        {
          @Override
          public void run()
          {
            // A null body means the request never completed and is reported as NETWORK.
            byte[] data = HttpHelper.postForm(url,params);

            if (data != null)
            {
              // Cleared before parsing, so a bad reply does not leave updates blocked.
              busy = false;
              
              try
              {
                JSONObject resp = new JSONObject(new String(data));
                
                handleResponse(resp);
              }
              catch (JSONException ex)
              {
                // Covers a non-JSON body and a reply missing RESULT. Both are reported as SYS.
                Intent intent = new Intent("UID_UPDATE_ERR");
                intent.putExtra("STAT","SYS");
                intent.putExtra("ERR","");

                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
              }
            }
            else
            {
              busy = false;

              Intent intent = new Intent("UID_UPDATE_ERR");
              intent.putExtra("STAT","NETWORK");
              intent.putExtra("ERR","");

              LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
          }
        }
      );
      
      th.start();
      
      return null;
    }
    
    resp.putString("ERR","");

    return resp;
  }  
  // Maps the server's ERR code to a UID_UPDATE_ERR broadcast; on success stores the returned
  // profile in the user info and sends UID_UPDATE_OK.
  public Object handleResponse(JSONObject resp) throws JSONException
  {
    // A reply lacking ERR produces no broadcast and leaves userInfo unchanged.
    if (resp.has("ERR"))
    {
      Intent intent;

      if (((String)resp.get("ERR")).equalsIgnoreCase("NAME"))
      {
        intent = new Intent("UID_UPDATE_ERR");
        intent.putExtra("STAT","NAME");
      }
      else if (((String)resp.get("ERR")).equalsIgnoreCase("NAME_R"))
      {
        intent = new Intent("UID_UPDATE_ERR");
        intent.putExtra("STAT","NAME_R");
      }
      else if (((String)resp.get("ERR")).equalsIgnoreCase("PASSWORD"))
      {
        intent = new Intent("UID_UPDATE_ERR");
        intent.putExtra("STAT","PASSWORD");
      }
      else if (((String)resp.get("ERR")).equalsIgnoreCase("EMAIL"))
      {
        intent = new Intent("UID_UPDATE_ERR");
        intent.putExtra("STAT","EMAIL");
      }
      else if (((String)resp.get("ERR")).equalsIgnoreCase("EMAIL_R"))
      {
        intent = new Intent("UID_UPDATE_ERR");
        intent.putExtra("STAT","EMAIL_R");
      }
      else if (((String)resp.get("ERR")).equalsIgnoreCase("TEL"))
      {
        intent = new Intent("UID_UPDATE_ERR");
        intent.putExtra("STAT","TEL");
      }
      else if (((String)resp.get("ERR")).equalsIgnoreCase("TEL_R"))
      {
        intent = new Intent("UID_UPDATE_ERR");
        intent.putExtra("STAT","TEL_R");
      }
      else if (((String)resp.get("ERR")).equalsIgnoreCase("SYS"))
      {
        intent = new Intent("UID_UPDATE_ERR");
        intent.putExtra("STAT","SYS");
      }
      else if (((String)resp.get("RESULT")).equalsIgnoreCase("1"))
      {
        // Each missing key resets its field to an empty string, or to 0 for level, instead of
        // keeping the old value.
        ChatData.userInfo.uid = resp.has("UID") ? resp.getString("UID") : "";
        ChatData.userInfo.uidType = resp.has("UID_TYPE") ? resp.getString("UID_TYPE") : "";
        ChatData.userInfo.name = resp.has("NAME") ? resp.getString("NAME") : "";
        ChatData.userInfo.photo = resp.has("PHOTO") ? resp.getString("PHOTO") : "";
        // LEVEL arrives as text and is parsed, e.g. "3" becomes 3.
        ChatData.userInfo.level = resp.has("LEVEL") ? Integer.valueOf(resp.getString("LEVEL")) : 0;
        ChatData.userInfo.sex = resp.has("SEX") ? resp.getString("SEX") : "";
        ChatData.userInfo.phone = resp.has("TEL") ? resp.getString("TEL") : "";
        ChatData.userInfo.email = resp.has("EMAIL") ? resp.getString("EMAIL") : "";
        
        intent = new Intent("UID_UPDATE_OK");
        intent.putExtra("STAT","OK");
      }
      else
      {
        // Unrecognised ERR without RESULT "1" is reported as SYS, and userInfo stays as it was.
        intent = new Intent("UID_UPDATE_ERR");
        intent.putExtra("STAT","SYS");
      }
      
      // Every broadcast carries an empty ERR beside STAT, matching the synchronous Bundle.
      intent.putExtra("ERR","");

      LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    
    return null;
  }
}
