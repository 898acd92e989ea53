/*
 * Builds and sends tag and alias requests for the push service, and broadcasts their results back
 * to the app. Public entry points such as sendTagsAction, sendAliasAction and sendCallbackAction
 * wrap a request object and pass it to sendRequest, which gets a fresh rid and hands off to the
 * service. handleTagAliasRequest later reads a Bundle, rate-limits through the shared
 * recentTimestamps queue, builds a message with one of the build* methods, and dispatches it.
 * Every failure path reports an error code through sendResultBroadcast, tagged with the request's
 * rid. Server replies come back through broadcastPushAction, which turns the JSON into a result
 * intent.
 */
package cn.jpush.android.action;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.service.ServiceInterface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushActions {
   /**
    * Decoded once when the class loads; code throughout looks entries up by fixed index, as log
    * tags, JSON keys, bundle keys and intent actions.
    */
   public static final String[] strings;
   /**
    * Process-wide log of accepted request times, shared by every caller of checkFrequency; it
    * holds at most ten entries, oldest at the head.
    */
   public static ConcurrentLinkedQueue<Long> recentTimestamps = new ConcurrentLinkedQueue<>();

   static {
      String[] encoded = {
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", ""
      };
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
         // Each entry is decoded in order, so decoded[i] matches encoded[i] and index lookups stay
         // stable.
         decoded[index] = decode(encoded[index]);
      }
      strings = decoded;
   }

   // Strings are stored XOR-encoded with a repeating five-value key.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         // The key cycles with the character position, so the same character encodes differently
         // at positions 0 and 5 only if their keys differ; XOR-ing again with the same key
         // restores the original.
         switch (index % 5) {
         case 0:
            key = 88;
            break;
         case 1:
            key = 45;
            break;
         case 2:
            key = 100;
            break;
         case 3:
            key = 119;
            break;
         default:
            key = 122;
            break;
         }
         chars[index] = (char) (chars[index] ^ key);
      }
      // Interning makes each decoded string share the pooled instance of any equal literal.
      return new String(chars).intern();
   }

   /**
    * Returns false and broadcasts error i when the joined tag text is too large; a null joined
    * string always passes. The type selects the limit: 0 (combined tag and alias) allows 7000
    * bytes, anything else 5000.
    */
   public static boolean checkPayloadSize(Context context, String joined, long rid, int type) {
      if (joined != null) {
         String stripped = joined.replaceAll("", "");
         boolean isTags;
         if (type != 0) {
            isTags = true;
         } else {
            isTags = false;
         }

         int size = 0;
         if (!TextUtils.isEmpty(stripped)) {
            // Size is counted in encoded bytes, not characters, so multi-byte characters use up
            // the limit faster.
            size = 0 + stripped.getBytes().length;
         }

         cn.jpush.android.d.e.a(strings[10], strings[33] + size);
         int limit;
         if (isTags) {
            limit = 5000;
         } else {
            limit = 7000;
         }

         boolean withinLimit;
         // Example: type 1 with 6000 bytes exceeds 5000, so error i is broadcast and the method
         // returns false; the same 6000 bytes with type 0 pass.
         if (size <= limit) {
            withinLimit = true;
         } else {
            withinLimit = false;
         }

         if (!withinLimit) {
            sendResultBroadcast(context, type, JPushInterface.a_2.i, rid);
            cn.jpush.android.d.e.h(strings[10], strings[32] + (type == 0 ? 7000 : 5000) + strings[31]);
            return false;
         }
      }

      return true;
   }

   /**
    * Allows at most ten requests in any ten-second window. Returns 0 and records the time when
    * allowed, 1 when too frequent, and 2 when the clock appears to have gone backwards.
    */
   public static int checkFrequency(long now) {
      if (recentTimestamps.size() >= 10) {
         // Only the oldest of the ten stored times is checked. Example: entries 0..9000 in steps
         // of 1000 and now 9500 give elapsed 9500, which is within 10000, so the result is 1. Now
         // 12000 drops the oldest entry, records 12000 and returns 0.
         long elapsed = now - recentTimestamps.element().longValue();
         if (elapsed < 0L) {
            // A negative gap means now is earlier than a stored time; the history is discarded so
            // later calls are not refused indefinitely.
            recentTimestamps.clear();
            return 2;
         }

         if (elapsed <= 10000L) {
            // A refused call is not recorded, so refusals do not extend the window.
            return 1;
         }

         // The queue is trimmed to nine before the new time is added, keeping it at ten entries at
         // most.
         while (recentTimestamps.size() >= 10) {
            recentTimestamps.poll();
         }
      }

      recentTimestamps.offer(now);
      return 0;
   }

   /**
    * Builds an alias message for actions 2, 3 and 5; only action 2 carries the alias itself. An
    * empty or invalid alias returns null after a broadcast. Unsupported actions and exceptions
    * fall through to error j. An empty body returns null without any broadcast.
    */
   public static cn.jpush.a.b_2 buildAliasMessage(Context context, String alias, long rid, int action) {
      boolean supported;
      if (action == 2 || action == 3 || action == 5) {
         supported = true;
      } else {
         supported = false;
      }

      if (supported) {
         try {
            JSONObject body = buildRequestBody(action);
            boolean needsAlias;
            if (action == 2) {
               needsAlias = true;
            } else {
               needsAlias = false;
            }

            if (needsAlias) {
               if (TextUtils.isEmpty(alias)) {
                  cn.jpush.android.d.e.j(strings[10], strings[55]);
                  sendResultBroadcast(context, 2, JPushInterface.a_2.b, rid);
                  return null;
               }

               // validateAlias broadcasts its own error code, so no further broadcast is sent
               // here.
               if (!validateAlias(context, 2, alias, rid)) {
                  return null;
               }

               body.put(strings[4], alias);
            }

            String content = body.toString();
            cn.jpush.android.d.e.c(strings[10], strings[58] + content);
            if (TextUtils.isEmpty(content)) {
               cn.jpush.android.d.e.c(strings[10], strings[56]);
               return null;
            }

            // Alias requests use the pair 1, 29, while buildTagMessage uses 1, 28 and the combined
            // request uses 4, 10.
            return new cn.jpush.a.b_2(1, 29, rid, JCoreInterface.getAppKey(), content);
         } catch (Throwable e) {
            cn.jpush.android.d.e.g(strings[10], strings[57] + e);
         }
      } else {
         cn.jpush.android.d.e.i(strings[10], strings[59]);
      }

      sendResultBroadcast(context, 2, JPushInterface.a_2.j, rid);
      return null;
   }

   /**
    * Builds the combined request (type 0), where either tags or alias may be null but not both.
    * The tag list is deduplicated into a set, and the tags go into the body as one joined string
    * rather than an array.
    */
   public static cn.jpush.a.b_2 buildTagAliasMessage(Context context, List<String> tags, String alias, long rid) {
      HashSet<String> tagSet;
      if (tags != null) {
         tagSet = new HashSet<>(tags);
      } else {
         tagSet = null;
      }

      if (alias != null && !validateAlias(context, 0, alias, rid)) {
         return null;
      }
      if (tagSet != null && !validateTags(context, 0, tagSet, rid)) {
         return null;
      }

      // joinTags(null) returns null and checkPayloadSize accepts null, so a call with only an
      // alias passes straight through these checks.
      String joined = joinTags(tagSet);
      if (!checkPayloadSize(context, joined, rid, 0)) {
         return null;
      }
      // joined can also be null when every tag was rejected by joinTags, so a non-empty but fully
      // invalid tag list with no alias ends here with error b.
      if (joined == null && alias == null) {
         cn.jpush.android.d.e.j(strings[10], strings[48]);
         sendResultBroadcast(context, 0, JPushInterface.a_2.b, rid);
         return null;
      }

      cn.jpush.android.d.e.d(strings[10], strings[45] + alias + strings[50] + joined);

      try {
         JSONObject body = new JSONObject();
         body.put(strings[23], "");
         if (alias != null) {
            body.put(strings[4], alias);
         }

         if (tagSet != null) {
            body.put(strings[5], joined);
         }

         String content = body.toString();
         cn.jpush.android.d.e.c(strings[10], strings[49] + content);
         if (!TextUtils.isEmpty(content)) {
            return new cn.jpush.a.b_2(4, 10, rid, JCoreInterface.getAppKey(), content);
         }

         // An empty body returns null without a broadcast; only exceptions report error j.
         cn.jpush.android.d.e.c(strings[10], strings[46]);
      } catch (Throwable e) {
         cn.jpush.android.d.e.g(strings[10], strings[47] + e);
         sendResultBroadcast(context, 0, JPushInterface.a_2.j, rid);
      }

      return null;
   }

   /**
    * Builds a tag message for a non-zero action. Actions 1, 2, 3 and 6 require a non-empty tag
    * list; 4 and 5 send only the base body, with 5 adding a device type. Validation and size
    * failures have already broadcast, so they return null directly.
    */
   public static cn.jpush.a.b_2 buildTagMessage(Context context, List<String> tags, long rid, int action, int deviceType) {
      if (action != 0) {
         try {
            JSONObject body = buildRequestBody(action);
            boolean needsTags;
            if (action == 1 || action == 2 || action == 3 || action == 6) {
               needsTags = true;
            } else {
               needsTags = false;
            }

            if (needsTags) {
               if (tags == null || tags.isEmpty()) {
                  cn.jpush.android.d.e.j(strings[10], strings[41]);
                  sendResultBroadcast(context, 1, JPushInterface.a_2.b, rid);
                  return null;
               }

               // Duplicates are removed for validation and size counting only.
               HashSet<String> tagSet = new HashSet<>(tags);
               if (!validateTags(context, 1, tagSet, rid)) {
                  return null;
               }

               String joined = joinTags(tagSet);
               if (!checkPayloadSize(context, joined, rid, 1)) {
                  return null;
               }

               if (action == 6) {
                  // TextUtils.isEmpty also covers the null that joinTags returns when every tag
                  // was rejected.
                  if (TextUtils.isEmpty(joined)) {
                     cn.jpush.android.d.e.j(strings[10], strings[43]);
                     sendResultBroadcast(context, 1, JPushInterface.a_2.b, rid);
                     return null;
                  }

                  body.put(strings[5], joined);
               } else {
                  // For actions other than 6, the array is built from the list as given, in the
                  // caller's order.
                  JSONArray tagArray = new JSONArray();
                  for (String tag : tags) {
                     tagArray.put(tag);
                  }

                  body.put(strings[5], tagArray);
               }
            }

            if (action == 5) {
               // A deviceType of -1, which handleTagAliasRequest always passes, is sent as 1.
               body.put(strings[40], deviceType == -1 ? 1 : deviceType);
            }

            String content = body.toString();
            cn.jpush.android.d.e.c(strings[10], strings[39] + content);
            if (TextUtils.isEmpty(content)) {
               cn.jpush.android.d.e.c(strings[10], strings[42]);
               return null;
            }

            return new cn.jpush.a.b_2(1, 28, rid, JCoreInterface.getAppKey(), content);
         } catch (Throwable e) {
            cn.jpush.android.d.e.g(strings[10], strings[37] + e);
         }
      } else {
         cn.jpush.android.d.e.i(strings[10], strings[38]);
      }

      sendResultBroadcast(context, 1, JPushInterface.a_2.j, rid);
      return null;
   }

   /**
    * Sends any non-zero result from the validator as the error code under the given type. Callers
    * rely on this broadcast and return null without sending another.
    */
   public static boolean validateTags(Context context, int type, Set<String> tags, long rid) {
      int errorCode = cn.jpush.android.d.g.a(tags);
      if (errorCode != 0) {
         cn.jpush.android.d.e.d(strings[10], strings[51]);
         sendResultBroadcast(context, type, errorCode, rid);
         return false;
      } else {
         return true;
      }
   }

   public static boolean validateAlias(Context context, int type, String alias, long rid) {
      int errorCode = cn.jpush.android.d.g.b(alias);
      if (errorCode != 0) {
         cn.jpush.android.d.e.d(strings[10], strings[35] + alias + strings[36]);
         sendResultBroadcast(context, type, errorCode, rid);
         return false;
      } else {
         return true;
      }
   }

   /**
    * Returns null for a null set and "" for an empty one. Otherwise it concatenates tags that are
    * non-empty and pass the check, skipping and logging the rest. It stops after 1000 accepted
    * tags, and returns null if none pass.
    */
   public static String joinTags(Set<String> tags) {
      if (tags == null) {
         return null;
      } else if (tags.isEmpty()) {
         return "";
      } else {
         String joined = null;
         int count = 0;

         for (String tag : tags) {
            // Rejected tags are skipped, not counted, so they do not use up the 1000-tag cap.
            if (TextUtils.isEmpty(tag) || !cn.jpush.android.d.g.a(tag)) {
               cn.jpush.android.d.e.j(strings[10], strings[54] + tag);
               continue;
            }

            if (joined == null) {
               joined = tag;
            } else {
               joined = joined + "" + tag;
            }

            if (++count >= 1000) {
               return joined;
            }
         }

         return joined;
      }
   }

   /**
    * Starts every action request with the same base field plus an action name for actions 1 to 6.
    */
   public static JSONObject buildRequestBody(int action) throws JSONException {
      JSONObject body = new JSONObject();
      body.put(strings[23], "");
      String actionName;
      switch (action) {
      case 1:
         actionName = strings[29];
         break;
      case 2:
         actionName = strings[28];
         break;
      case 3:
         actionName = strings[26];
         break;
      case 4:
         actionName = strings[30];
         break;
      case 5:
         actionName = strings[25];
         break;
      case 6:
         actionName = strings[27];
         break;
      default:
         // Putting a null value into an org.json object removes the key, so other action codes
         // produce a body with no action field.
         actionName = null;
         break;
      }

      body.put(strings[24], actionName);
      return body;
   }

   /**
    * All three send* methods reject a null context before any rid is allocated. They differ only
    * in the arguments given to the request object's constructor, including the current time.
    */
   public static void sendTagsAction(Context context, int sequence, Set<String> tags, int unused, int action) {
      if (context == null) {
         throw new IllegalArgumentException(strings[22]);
      } else {
         sendRequest(context, null, tags, new cn.jpush.android.api.a_2(sequence, tags, System.currentTimeMillis(), 1, action));
      }
   }

   public static void sendAliasAction(Context context, int sequence, String alias, int unused, int action) {
      if (context == null) {
         throw new IllegalArgumentException(strings[22]);
      } else {
         sendRequest(context, alias, null, new cn.jpush.android.api.a_2(sequence, alias, System.currentTimeMillis(), 2, action));
      }
   }

   public static void sendCallbackAction(Context context, String alias, Set<String> tags, TagAliasCallback callback, int unused, int unusedAction) {
      if (context == null) {
         throw new IllegalArgumentException(strings[22]);
      } else {
         sendRequest(context, alias, tags, new cn.jpush.android.api.a_2(alias, tags, callback, System.currentTimeMillis(), 0, 0));
      }
   }

   /**
    * Each call takes a new rid from JCoreInterface, registers the request under it, then runs a
    * fixed series of checks. A positive ServiceInterface.d check reports code m, and a failed
    * a_2.a check reports code j. Only after both does the request reach ServiceInterface.a.
    */
   public static void sendRequest(Context context, String alias, Set<String> tags, cn.jpush.android.api.a_2 request) {
      long rid = JCoreInterface.getNextRid();
      if (request != null) {
         cn.jpush.android.service.d.a().a(context, Long.valueOf(rid), request);
      }

      cn.jpush.android.d.e.e(strings[10], strings[44] + rid);
      if (ServiceInterface.d(context)) {
         cn.jpush.android.service.d.a().a(context, JPushInterface.a_2.m, rid, request);
         return;
      }

      // An Application context is kept as is; any other context is swapped for its application
      // context before the remaining checks run.
      if (!(context instanceof Application)) {
         context = context.getApplicationContext();
      }

      if (!cn.jpush.android.a_2.a(context)) {
         cn.jpush.android.service.d.a().a(context, JPushInterface.a_2.j, rid, request);
         return;
      }

      if (request.e == 0) {
         cn.jpush.android.service.d.a().a(context);
      }

      ServiceInterface.a(context, alias, tags, rid, request);
   }

   public static void dispatchMessage(Context context, cn.jpush.a.b_2 message) {
      cn.jpush.android.d.e.d(strings[10], strings[61] + message);
      if (message != null) {
         // Any message built by the request methods goes to the client instance for this context;
         // a null message is only logged.
         cn.jpush.android.a.e.a(context).a(message, 20000);
      } else {
         cn.jpush.android.d.e.g(strings[10], strings[60]);
      }
   }

   /**
    * Handles a request Bundle in order: parse, rate-limit, a k check, build, a per-command k
    * check, record, dispatch. Parse failures broadcast error j but carry on with 0. A bad command
    * therefore runs as a combined request, and a bad action is rejected by buildTagMessage or
    * buildAliasMessage.
    */
   public static void handleTagAliasRequest(Context context, Bundle bundle) {
      String alias = bundle.getString(strings[4]);
      ArrayList<String> tags = bundle.getStringArrayList(strings[5]);
      // A missing rid reads as 0.
      long rid = bundle.getLong(strings[0], 0L);

      int command;
      try {
         command = Integer.parseInt(bundle.getString(strings[1]));
      } catch (Throwable e) {
         cn.jpush.android.d.e.g(strings[10], strings[6] + e);
         sendResultBroadcast(context, 0, JPushInterface.a_2.j, rid);
         command = 0;
      }

      int action;
      try {
         action = Integer.parseInt(bundle.getString(strings[12]));
      } catch (Throwable e) {
         cn.jpush.android.d.e.g(strings[10], strings[11] + e);
         sendResultBroadcast(context, command, JPushInterface.a_2.j, rid);
         action = 0;
      }

      int frequencyResult = checkFrequency(System.currentTimeMillis());
      // A refused request never reaches the builders: result 1 broadcasts error l and result 2
      // broadcasts error n.
      if (frequencyResult != 0) {
         String logMessage;
         if (frequencyResult == 1) {
            logMessage = strings[8];
         } else {
            logMessage = strings[3];
         }

         cn.jpush.android.d.e.g(strings[10], logMessage);
         sendResultBroadcast(context, command, frequencyResult == 1 ? JPushInterface.a_2.l : JPushInterface.a_2.n, rid);
         return;
      }

      cn.jpush.android.a.k.a();
      if (cn.jpush.android.a.k.a(context, command, rid)) {
         sendResultBroadcast(context, command, JPushInterface.a_2.u, rid);
         return;
      }

      cn.jpush.a.b_2 message = null;
      // Commands other than 0, 1 and 2 leave the message null, which dispatchMessage only logs.
      if (command == 0) {
         cn.jpush.android.d.e.c(strings[10], strings[7]);
         message = buildTagAliasMessage(context, tags, alias, rid);
      } else if (command == 1) {
         message = buildTagMessage(context, tags, rid, action, -1);
      } else if (command == 2) {
         message = buildAliasMessage(context, alias, rid, action);
      }

      if (message != null && (command == 1 || command == 2)) {
         // Only tag and alias commands go through this second check, which broadcasts v for tags
         // or w for alias when it fails.
         if (!cn.jpush.android.a.k.a().a(command)) {
            String target;
            if (command == 1) {
               target = strings[9];
            } else {
               target = strings[4];
            }

            cn.jpush.android.d.e.g(strings[10], new StringBuilder().append(target).append(strings[2]).toString());
            sendResultBroadcast(context, command, command == 1 ? JPushInterface.a_2.v : JPushInterface.a_2.w, rid);
            return;
         }

         // The request's details are handed to k under its rid before the message is sent.
         cn.jpush.android.a.k.a().a(command, action, rid, tags, alias);
      }

      dispatchMessage(context, message);
   }

   /**
    * Sends a result intent limited to this app's package. Type 0 uses the combined-result action
    * with no type extra. Any other type uses the second action with an extra of 1 for type 1 and 2
    * otherwise. Exceptions, such as a null context, are logged and swallowed.
    */
   public static void sendResultBroadcast(Context context, int type, int errorCode, long rid) {
      try {
         Intent intent = new Intent();
         intent.addCategory(context.getPackageName());
         intent.setPackage(context.getPackageName());
         if (type == 0) {
            intent.setAction(strings[21]);
         } else {
            intent.setAction(strings[20]);
            if (type == 1) {
               intent.putExtra(strings[13], 1);
            } else {
               intent.putExtra(strings[13], 2);
            }
         }

         intent.putExtra(strings[16], errorCode);
         intent.putExtra(strings[19], rid);
         context.sendBroadcast(intent);
      } catch (Throwable e) {
         cn.jpush.android.d.e.h(strings[10], strings[34] + e.getMessage());
      }
   }

   /**
    * Turns a server JSON reply into a result intent and returns the rid used, or -1 if anything
    * throws, including invalid JSON. A missing error field defaults to j. For type 0 the rid comes
    * from the reply instead of the argument, and becomes 0 if absent.
    */
   public static long broadcastPushAction(Context context, String json, int type, long rid) {
      cn.jpush.android.d.e.c(strings[10], strings[18]);

      try {
         JSONObject response = new JSONObject(json);
         int errorCode = response.optInt(strings[17], JPushInterface.a_2.j);
         if (type == 0) {
            rid = response.optLong(strings[15]);
         }

         Intent intent = new Intent();
         intent.addCategory(cn.jpush.android.a_2.c);
         intent.putExtra(strings[1], type);
         if (type == 0) {
            intent.setAction(strings[21]);
         } else {
            intent.setAction(strings[20]);
            // Only non-zero types limit the intent to this app's package; type 0 goes out with the
            // a_2.c category alone.
            intent.setPackage(context.getPackageName());
            if (type == 1) {
               intent.putExtra(strings[13], 1);
            } else {
               intent.putExtra(strings[13], 2);
            }
         }

         intent.putExtra(strings[16], errorCode);
         intent.putExtra(strings[19], rid);
         // k may replace the intent or return null, and null means nothing is broadcast.
         Intent result = cn.jpush.android.a.k.a().a(context, rid, errorCode, response, intent);
         if (result != null) {
            context.sendBroadcast(result);
         }

         return rid;
      } catch (Throwable e) {
         cn.jpush.android.d.e.g(strings[10], strings[14] + json);
         return -1L;
      }
   }

   /**
    * Filters tags with the same test as joinTags but returns a set. A null input gives null, and
    * an empty input is returned as the same instance. Otherwise a new LinkedHashSet keeps the
    * input's iteration order and stops after 1000 valid tags, logging the cut-off.
    */
   public static Set<String> filterValidTags(Set<String> tags) {
      if (tags == null) {
         return null;
      } else if (tags.isEmpty()) {
         return tags;
      } else {
         Set<String> validTags = new LinkedHashSet<>();
         int count = 0;

         for (String tag : tags) {
            if (!TextUtils.isEmpty(tag) && cn.jpush.android.d.g.a(tag)) {
               validTags.add(tag);
               ++count;
               if (count >= 1000) {
                  cn.jpush.android.d.e.h(strings[10], strings[53]);
                  break;
               }
            } else {
               cn.jpush.android.d.e.j(strings[10], strings[52] + tag);
            }
         }

         return validTags;
      }
   }
}
