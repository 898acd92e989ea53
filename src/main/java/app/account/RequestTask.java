/*
 * Performs one form POST on whichever thread runs it, then routes the JSON reply to a
 * ChatResponseHandler callback chosen by the reply's PUT value. The owner's connecting flag is
 * cleared as soon as HttpHelper.postForm returns, whether or not data came back. With no response,
 * a failure toast is posted through the owner's handler. If the body cannot be parsed, or a
 * JSONException escapes a callback, a UID_VER_ERR broadcast with STAT SYS is sent. A reply without
 * PUT, or with a PUT value matched by no branch, produces no callback and no broadcast.
 */
package app.account;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTask implements Runnable {
		/**
		 * The handler whose callbacks, flags, handler and context this task uses; every outcome is
		 * reported through it.
		 */
		public final ChatResponseHandler owner;
		public final String url;
		/**
		 * Passed unchanged to HttpHelper.postForm as the form fields.
		 */
		public final HashMap params;

		public RequestTask(ChatResponseHandler chatHandler, String url, HashMap params)
		{
		        this.owner = chatHandler;
				this.url = url;
				this.params = params;
		}

		public void run()
		{
                // Blocks until the server replies; a null result takes the connection-failure
                // branch at the end.
                final byte[] data = HttpHelper.postForm( url, params);
                if ( null != data )
                {
                    // Cleared before parsing, so the flag is already false while any callback
                    // below runs and stays false if parsing fails.
                    owner.connecting = false;

                    try {
                        final JSONObject json = new JSONObject(new String(data));

                        String put_str = "PUT";

                        // Only replies carrying PUT are dispatched; everything else is dropped
                        // without notice.
                        if ( json.has(put_str) ) {
                            String uid_reg_str = "UID_REG_STEP1";
                            // Each test is a whole-string, case-insensitive comparison, so
                            // "uid_reg_step1" also lands here, and a short value such as "A" never
                            // captures "A_GIFT". Because the values are distinct, the order of the
                            // chain decides only how many comparisons run.
                            if (((String) json.get(put_str)).equalsIgnoreCase(uid_reg_str)) {
                                owner.onRegStep1(json);
                            } else {
                                uid_reg_str = "UID_REG_STEP2";
                                if (((String) json.get(put_str)).equalsIgnoreCase(uid_reg_str)) {
                                    owner.onRegStep2(json);
                                } else {
                                    uid_reg_str = "UID_REG_STEP3";
                                    // Registration step 3 shares onUidUpdate with the
                                    // UID_UPDATE_NAME, EMAIL, TEL and SEX replies further down.
                                    if (((String) json.get(put_str)).equalsIgnoreCase(uid_reg_str)) {
                                        int chat_idx = owner.chatIndex;
                                        owner.onUidUpdate(json);
                                    } else {
                                        String uid_logon_code_str = "UID_LOGON_CODE";
                                        // UID_LOGON_CODE must be tested before UID_LOGON only for
                                        // readability; equalsIgnoreCase compares whole strings, so
                                        // neither can match the other.
                                        if (((String) json.get(put_str)).equalsIgnoreCase(uid_logon_code_str)) {
                                            owner.onUidLogonCode(json);
                                        } else {
                                            String uid_logon_str = "UID_LOGON";
                                            // A user logon reply drives two callbacks in sequence
                                            // with the same JSON: onUidLogonResult first, then
                                            // onShowList.
                                            if (((String) json.get(put_str)).equalsIgnoreCase(uid_logon_str)) {
                                                String data_str = "DATA:";
                                                String dataLog = data_str + new String(data);

                                                int chat_idx = owner.chatIndex;
                                                owner.onUidLogonResult(json);
                                                owner.onShowList(json);
                                            } else {
                                                String uid_password_str = "UID_PASSWORD";
                                                // UID_PASSWORD goes to onPasswordResult, while
                                                // UID_PASSWORD_CONFORM below has its own
                                                // onPasswordConform callback.
                                                if (((String) json.get(put_str)).equalsIgnoreCase(uid_password_str)) {
                                                    owner.onPasswordResult(json);
                                                } else {
                                                    uid_password_str = "UID_PASSWORD_CONFORM";
                                                    if (((String) json.get(put_str)).equalsIgnoreCase(uid_password_str)) {
                                                        owner.onPasswordConform(json);
                                                    } else {
                                                        String aid_logon_str = "AID_LOGON";
                                                        // AID_LOGON is routed to onUidLogon, which differs
                                                        // from the onUidLogonResult used for UID_LOGON
                                                        // above.
                                                        if (((String) json.get(put_str)).equalsIgnoreCase(aid_logon_str)) {
                                                            int chat_idx = owner.chatIndex;
                                                            owner.onUidLogon(json);
                                                        } else {
                                                            String a_update_str = "A_UPDATE";
                                                            // A_UPDATE goes to onUpdate; this is the generic
                                                            // dispatcher path, separate from ProfileUpdater's
                                                            // broadcasts.
                                                            if (((String) json.get(put_str)).equalsIgnoreCase(a_update_str)) {
                                                                int chat_idx = owner.chatIndex;
                                                                owner.onUpdate(json);
                                                            } else {
                                                                String a_reload_str = "A_RELOAD";
                                                                // A_RELOAD goes to onAidReload.
                                                                if (((String) json.get(put_str)).equalsIgnoreCase(a_reload_str)) {
                                                                    int chat_idx = owner.chatIndex;
                                                                    owner.onAidReload(json);
                                                                } else {
                                                                    String a_enter_str = "A_ENTER";
                                                                    // A_ENTER goes to onAidEnter.
                                                                    if (((String) json.get(put_str)).equalsIgnoreCase(a_enter_str)) {
                                                                        int chat_idx = owner.chatIndex;
                                                                        owner.onAidEnter(json);
                                                                    } else {
                                                                        String u_enter_str = "U_ENTER";
                                                                        if (((String) json.get(put_str)).equalsIgnoreCase(u_enter_str)) {
                                                                            String data_str = "DATA:";
                                                                            String dataLog = data_str + new String(data);

                                                                            // U_ENTER also passes owner.chatIndex, read at
                                                                            // dispatch time on this worker thread.
                                                                            owner.onUidEnter(owner.chatIndex, json);
                                                                        } else {
                                                                            String uid_update_name_str = "UID_UPDATE_NAME";
                                                                            // NAME, EMAIL, TEL and SEX updates all go to the
                                                                            // single onUidUpdate callback, which must tell them
                                                                            // apart from the JSON itself.
                                                                            if (((String) json.get(put_str)).equalsIgnoreCase(uid_update_name_str)) {
                                                                                owner.onUidUpdate(json);
                                                                                int chat_idx = owner.chatIndex;
                                                                            } else {
                                                                                String uid_update_email_str = "UID_UPDATE_EMAIL";
                                                                                if (((String) json.get(put_str)).equalsIgnoreCase(uid_update_email_str)) {
                                                                                    owner.onUidUpdate(json);
                                                                                    int chat_idx = owner.chatIndex;
                                                                                } else {
                                                                                    String uid_update_tel_str = "UID_UPDATE_TEL";
                                                                                    if (((String) json.get(put_str)).equalsIgnoreCase(uid_update_tel_str)) {
                                                                                        owner.onUidUpdate(json);
                                                                                        int chat_idx = owner.chatIndex;
                                                                                    } else {
                                                                                        String uid_update_sex_str = "UID_UPDATE_SEX";
                                                                                        if (((String) json.get(put_str)).equalsIgnoreCase(uid_update_sex_str)) {
                                                                                            owner.onUidUpdate(json);
                                                                                            int chat_idx = owner.chatIndex;
                                                                                        } else {
                                                                                            String uid_update_mpassword_str = "UID_UPDATE_MPASSWORD";
                                                                                            // UID_UPDATE_MPASSWORD uses onPasswordUpdate rather
                                                                                            // than onUidUpdate.
                                                                                            if (((String) json.get(put_str)).equalsIgnoreCase(uid_update_mpassword_str)) {
                                                                                                owner.onPasswordUpdate(json);
                                                                                            } else {
                                                                                                String u_data_str = "U_DATA";
                                                                                                // U_DATA goes to onUserData.
                                                                                                if (((String) json.get(put_str)).equalsIgnoreCase(u_data_str)) {
                                                                                                    String data_str = "DATA:";
                                                                                                    String dataLog = data_str + new String(data);

                                                                                                    owner.onUserData(json);
                                                                                                } else {
                                                                                                    u_data_str = "A_SHOW";
                                                                                                    // The test is negated: A_SHOW, A_MY_SHOW,
                                                                                                    // A_TRADE_SHOW and A_SHOW_SEARCH skip the rest of
                                                                                                    // the chain and reach onShowList in the else branch;
                                                                                                    // every other PUT value continues to the tests
                                                                                                    // inside.
                                                                                                    if (!((String) json.get(put_str)).equalsIgnoreCase(u_data_str)
                                                                                                            && !((String) json.get(put_str)).equalsIgnoreCase("A_MY_SHOW")
                                                                                                            && !((String) json.get(put_str)).equalsIgnoreCase("A_TRADE_SHOW")
                                                                                                            && !((String) json.get(put_str)).equalsIgnoreCase("A_SHOW_SEARCH")) {
                                                                                                        // UID_VER goes to onVersionUpdate.
                                                                                                        if (((String) json.get(put_str)).equalsIgnoreCase("UID_VER")) {
                                                                                                            owner.onVersionUpdate(json);
                                                                                                        } else {
                                                                                                            String a_my_add_str = "A_MY_ADD";
                                                                                                            // A_MY_ADD updates via onMyKidUpdate, then refreshes
                                                                                                            // the list with onShowList using the same reply.
                                                                                                            if (((String) json.get(put_str)).equalsIgnoreCase(a_my_add_str)) {
                                                                                                                owner.onMyKidUpdate(json);
                                                                                                                owner.onShowList(json);
                                                                                                            } else {
                                                                                                                String a_my_move_str = "A_MY_MOVE";
                                                                                                                // A_MY_MOVE calls onKidUpdate, not onMyKidUpdate,
                                                                                                                // followed by onShowList.
                                                                                                                if (((String) json.get(put_str)).equalsIgnoreCase(a_my_move_str)) {
                                                                                                                    owner.onKidUpdate(json);
                                                                                                                    owner.onShowList(json);
                                                                                                                } else {
                                                                                                                    String ca_str = "A";
                                                                                                                    // A PUT of exactly "A", in any case, opens the menu
                                                                                                                    // through onShowMenu.
                                                                                                                    if (((String) json.get(put_str)).equalsIgnoreCase(ca_str)) {
                                                                                                                        owner.onShowMenu(json);
                                                                                                                    } else {
                                                                                                                        ca_str = "A_GIFT";
                                                                                                                        // A_GIFT goes to onGiftSent.
                                                                                                                        if (((String) json.get(put_str)).equalsIgnoreCase(ca_str)) {
                                                                                                                            owner.onGiftSent(json);
                                                                                                                        } else {
                                                                                                                            String a_vote_show_str = "A_VOTE_SHOW";
                                                                                                                            // A_VOTE and A_VOTE_SHOW share the onVote callback.
                                                                                                                            if (((String) json.get(put_str)).equalsIgnoreCase("A_VOTE")
                                                                                                                                    || ((String) json.get(put_str)).equalsIgnoreCase(a_vote_show_str)) {
                                                                                                                                owner.onVote(json);
                                                                                                                            } else {
                                                                                                                                a_vote_show_str = "U_SAY";
                                                                                                                                // User and host chat lines, U_SAY and A_SAY, both go
                                                                                                                                // to onSay.
                                                                                                                                if ((((String) json.get(put_str)).equalsIgnoreCase(a_vote_show_str)) || (((String) json.get(put_str)).equalsIgnoreCase("A_SAY"))) {
                                                                                                                                    String data_str = "DATA:";
                                                                                                                                    String dataLog = data_str + new String(data);

                                                                                                                                    owner.onSay(json);
                                                                                                                                } else {
                                                                                                                                    String uid_report_upd_str = "UID_REPORT";
                                                                                                                                    // This is the last test; a PUT value that reaches
                                                                                                                                    // here and is not UID_REPORT is ignored.
                                                                                                                                    if (((String) json.get(put_str)).equalsIgnoreCase(uid_report_upd_str)) {
                                                                                                                                        owner.onReport(json);
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    } else {
                                                                                                        String data_str = "DATA:";
                                                                                                        String dataLog = data_str + new String(data);

                                                                                                        // Reached for the four show-list values excluded in
                                                                                                        // the test above.
                                                                                                        owner.onShowList(json);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch( JSONException ex ) {
                        // Catches any JSONException raised in the try, from parsing or from a
                        // callback. The broadcast uses UID_VER_ERR whatever the PUT value was.
                        String json_err_str = "JSON ERROR : ";
                        String errorLog = json_err_str + ex;

                        String uid_ver_err_str = "UID_VER_ERR";
                        Intent intent = new Intent(uid_ver_err_str);
                        String system_str = "SYS";
                        String stat_str = "STAT";
                        intent.putExtra(stat_str, system_str);
                        String err_str = "ERR";
                        String emptyString = "";
                        intent.putExtra(err_str, emptyString);
                        // The owner's context supplies the LocalBroadcastManager, so receivers
                        // registered on it see the error.
                        LocalBroadcastManager.getInstance(owner.context).sendBroadcast(intent);
                    }
                }
                else
                {
                    // Cleared here too, so a failed connection does not leave the owner marked as
                    // connecting.
                    owner.connecting = false;
                    final String conn_fail_str = "連線失敗";
                    // Posted to owner.handler so the toast runs on that handler's thread instead
                    // of this worker thread.
                    owner.handler.post(new Runnable ()
                    {
                        public void run()
                        {
                            owner.app.showToast(conn_fail_str, 0);
                        }
                    });
                }
		}
}
