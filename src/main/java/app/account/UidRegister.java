/*
 * Checks a sign-up form on the calling thread. If every field passes, it posts the form on a
 * worker thread to u_reg.phtml on the first configured host. A failed check returns a Bundle at
 * once, whose STAT names the first failing field in check order. A started request returns null,
 * and its outcome arrives later as a UID_REG_ERR or UID_REG_OK local broadcast built by
 * handleResponse. The busy flag spans the time from launch to the reply, so overlapping calls are
 * turned away with RE.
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
import tv.solvolor.J1.APP;

public class UidRegister
{
  public Context context;
  
  /**
   * True from the moment a request is launched until its worker thread gets either a reply body or
   * a null from postForm.
   */
  public Boolean busy = false;
  
  public UidRegister(Context context,ChatMessageHandler messageHandler)
  {
    this.context = context;
  }
  // Returns a bundle with the failed field in STAT, or null once the request has been started;
  // the request's result is sent as a local broadcast.
  public Bundle register(final String nickname,final String password,final String passwordRepeat,final String name,final String sex,final String email,final String tel,final String agree)
  {
    Bundle resp = new Bundle();

    // Only the first failure is reported. Busy and network state are checked before any field, so
    // while a request is in flight, field errors are never seen.
    if (busy == true)
    {
      resp.putString("STAT","RE");
    }
    else if (ChatData.enabled == false)
    {
      resp.putString("STAT","NETWORK");
    }
    else if (nickname == null || nickname.length() < 2 || nickname.length() > 20)
    {
      resp.putString("STAT","NICKNAME");
    }
    else if (!nickname.matches("^([a-zA-Z0-9])+([_.-])?([a-zA-Z0-9])+$"))
    {
      resp.putString("STAT","NICKNAME");
    }
    else if (password == null || (password.length() != 32 && (password.length() < 6 || password.length() > 20)) || !password.matches("^([a-zA-Z0-9])+([_.-])?([a-zA-Z0-9])+$"))
    {
      resp.putString("STAT","PASSWORD");
    }
    else if (!passwordRepeat.equalsIgnoreCase(password))
    {
      resp.putString("STAT","PASSWORDR");
    }
    else if (name == null || name.length() < 2 || name.length() > 20)
    {
      resp.putString("STAT","NAME");
    }
    else if (tel == null || tel.length() < 6 || tel.length() > 15 || !tel.matches("^[0-9]+$"))
    {
      resp.putString("STAT","TEL");
    }
    else if (email == null || email.length() < 6 || email.length() > 100 || !email.matches("^([a-zA-Z0-9_.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$"))
    {
      resp.putString("STAT","EMAIL");
    }
    else if (sex == null || (!sex.equalsIgnoreCase("0") && !sex.equalsIgnoreCase("1")))
    {
      resp.putString("STAT","SEX");
    }
    else if (!agree.equalsIgnoreCase("1"))
    {
      resp.putString("STAT","AGREE");
    }
    else
    {
      // Set before the thread exists, so a call arriving during the request gets RE instead of
      // starting a second post.
      busy = true;
      
      final HashMap<String,String> params = new HashMap<String,String>();
      params.put("NICKNAME",nickname);
      params.put("PASSWORD",password);
      params.put("PASSWORDR",passwordRepeat);
      params.put("NAME",name);
      params.put("SEX",sex);
      params.put("EMAIL",email);
      params.put("TEL",tel);
      params.put("AGREE",agree);
      
      // Only the first host in the list is used. For example, host "h" and basePath "p" give
      // "h/API/p/u_reg.phtml".
      final String url = ChatData.config.hosts.get(0)+"/API/"+ChatData.config.basePath+"/u_reg.phtml";

      Thread th = new Thread(new Runnable()
        {
          @Override
          public void run()
          {
            // Blocks the worker thread. A null result is treated as a network failure.
            byte[] data = HttpHelper.postForm(url,params);

            if (data != null)
            {
              // Cleared before parsing, so a malformed reply still frees the form for another
              // attempt.
              busy = false;
              
              try
              {
                JSONObject resp = new JSONObject(new String(data));
                
                handleResponse(resp);
              }
              catch (JSONException ex)
              {
                // Reached when the body is not JSON, or when handleResponse needs RESULT and the
                // reply lacks it. Both cases are reported as SYS.
                Intent intent = new Intent("UID_REG_ERR");
                intent.putExtra("STAT","SYS");
                intent.putExtra("ERR","");

                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
              }
            }
            else
            {
              busy = false;

              Intent intent = new Intent("UID_REG_ERR");
              intent.putExtra("STAT","NETWORK");
              intent.putExtra("ERR","");

              LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
          }
        }
      );
      
      th.start();
      
      // Null tells the caller that validation passed and the outcome will come by broadcast.
      return null;
    }
    
    // Synchronous failures carry an empty ERR beside STAT, the same extras the broadcasts carry.
    resp.putString("ERR","");

    return resp;
  }  
  // Maps the server's ERR code to a UID_REG_ERR broadcast, or UID_REG_OK when RESULT is 1.
  public Object handleResponse(JSONObject resp) throws JSONException
  {
    // A reply without an ERR key sends no broadcast at all.
    if (resp.has("ERR"))
    {
      Intent intent;

      if (((String)resp.get("ERR")).equalsIgnoreCase("NICKNAME"))
      {
        intent = new Intent("UID_REG_ERR");
        intent.putExtra("STAT","NICKNAME");
      }
      else if (((String)resp.get("ERR")).equalsIgnoreCase("NICKNAME_R"))
      {
        intent = new Intent("UID_REG_ERR");
        intent.putExtra("STAT","NICKNAME_R");
      }
      else if (((String)resp.get("ERR")).equalsIgnoreCase("NAME"))
      {
        intent = new Intent("UID_REG_ERR");
        intent.putExtra("STAT","NAME");
      }
      else if (((String)resp.get("ERR")).equalsIgnoreCase("NAME_R"))
      {
        intent = new Intent("UID_REG_ERR");
        intent.putExtra("STAT","NAME_R");
      }
      else if (((String)resp.get("ERR")).equalsIgnoreCase("PASSWORD"))
      {
        intent = new Intent("UID_REG_ERR");
        intent.putExtra("STAT","PASSWORD");
      }
      else if (((String)resp.get("ERR")).equalsIgnoreCase("EMAIL"))
      {
        intent = new Intent("UID_REG_ERR");
        intent.putExtra("STAT","EMAIL");
      }
      else if (((String)resp.get("ERR")).equalsIgnoreCase("EMAIL_R"))
      {
        intent = new Intent("UID_REG_ERR");
        intent.putExtra("STAT","EMAIL_R");
      }
      else if (((String)resp.get("ERR")).equalsIgnoreCase("TEL"))
      {
        intent = new Intent("UID_REG_ERR");
        intent.putExtra("STAT","TEL");
      }
      else if (((String)resp.get("ERR")).equalsIgnoreCase("TEL_R"))
      {
        intent = new Intent("UID_REG_ERR");
        intent.putExtra("STAT","TEL_R");
      }
      else if (((String)resp.get("ERR")).equalsIgnoreCase("SYS"))
      {
        intent = new Intent("UID_REG_ERR");
        intent.putExtra("STAT","SYS");
      }
      else if (((String)resp.get("RESULT")).equalsIgnoreCase("1"))
      {
        intent = new Intent("UID_REG_OK");
        intent.putExtra("STAT","OK");
      }
      else
      {
        // An unrecognised ERR with any RESULT other than "1" is reported as SYS.
        intent = new Intent("UID_REG_ERR");
        intent.putExtra("STAT","SYS");
      }
      
      intent.putExtra("ERR","");

      // Delivered only inside this app through the local broadcast manager. Listeners filter on
      // the UID_REG_OK or UID_REG_ERR action.
      LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    
    return null;
  }

  // ChannelSetupView calls this (as APP.account.relogin) once its page has asked for a logon more
  // often than it retries: the user signs in again through the login form, as AppWebPanel and
  // WebPanelView do in the same case.
  public void relogin()
  {
    ((APP) APP.instance).loginForm.show();
  }
}
