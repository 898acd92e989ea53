/*
 * Finds a server, connects to it through native protocol calls, and then runs two request/reply
 * exchanges. a(Context) sends a UDP probe to each host in map a and turns the first usable reply
 * into a host-info object. a(g, long, j) then tries that object's addresses, a stored address, a
 * looked-up list and a fixed port range, in that order. After a connection, a(Context, long) and
 * b(Context, long) each build a length-prefixed frame, send it and read the reply into a 128-byte
 * buffer, storing the returned fields. The tables z and a are filled once in the static
 * initializer, and the two address-search methods lock on the class.
 */
package cn.jiguang.b.d;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jiguang.api.JResponse;
import cn.jiguang.api.SdkType;
import cn.jiguang.api.utils.OutputDataUtil;
import cn.jiguang.api.utils.ProtocolUtil;
import cn.jiguang.service.Protocol;
import app.util.DebugLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public final class c_2 {
	/**
	 * Host names in insertion order, each with a flag: true resolves with InetAddress.getByName,
	 * false goes through the time-limited b(String). The static initializer puts every entry with
	 * FALSE.
	 */
	public static final LinkedHashMap<String, Boolean> a;
	/**
	 * Decoded text table of 89 entries used for log tags, messages and bundle keys; index 7 is the
	 * log tag used throughout.
	 */
	public static final String[] z;

	public static synchronized cn.jiguang.b.b.j a(Context paramContext)
	{
		if (!cn.jiguang.b.a.a_2.a(cn.jiguang.e.j.a(paramContext)) && !cn.jiguang.b.a.a_2.e()) {
			cn.jiguang.c.d.e(z[7], z[10]);

			String str = cn.jiguang.b.a.a_2.n();
			cn.jiguang.b.b.j localHostInfo3 = a(str);
			return localHostInfo3;
		}
		DatagramSocket localDatagramSocket = null;
		String str2 = "";
		try {
			localDatagramSocket = new DatagramSocket();
			// The probe is built once and reused for every host; its 128-byte length matches the
			// buffer that a(Context, String, long) returns.
			byte[] arrayOfByte = a(paramContext, cn.jiguang.b.a.d.i(paramContext), cn.jiguang.b.a.d.e(paramContext));
			for (Map.Entry<String, Boolean> localEntry : a.entrySet()) {
				str2 = localEntry.getKey();
				cn.jiguang.c.d.d(z[7], z[9] + str2 + z[8]);

				Boolean f = localEntry.getValue();
				InetAddress localInetAddress = null;
				if (f != null && f.booleanValue()) {
					localInetAddress = InetAddress.getByName(str2);
				} else {
					localInetAddress = b(str2);
				}

				// A host that b(String) could not resolve in time is logged and skipped.
				if (localInetAddress == null) {
					String str8 = z[3];

					cn.jiguang.c.d.d(z[7], str8 + str2, new Exception(z[4] + str2));

					continue;
				}

				DatagramPacket localDatagramPacket = new DatagramPacket(arrayOfByte, 128, localInetAddress, 19000);
				try {
					localDatagramSocket.setSoTimeout(6000);
					localDatagramSocket.send(localDatagramPacket);
					byte[] arrayOfByte2 = new byte[1024];
					DatagramPacket rePkt = new DatagramPacket(arrayOfByte2, 1024);

					cn.jiguang.c.d.d(z[7], z[11]);

					localDatagramSocket.receive(rePkt);
					String str;

					// Only the received length is copied, so the unused tail of the 1024-byte
					// buffer stays out of the string; the default charset decodes it.
					byte[] cacheByte = new byte[rePkt.getLength()];
					System.arraycopy(rePkt.getData(), 0, cacheByte, 0, cacheByte.length);
					str = new String(cacheByte);

					String str4 = z[5];
					cn.jiguang.c.d.e(z[7], str4 + str);

					cn.jiguang.b.b.j localHostInfo2 = a(str);

					if (localHostInfo2 != null) {
						String str6 = z[6];
						cn.jiguang.c.d.f(z[7], str6 + str2);

						cn.jiguang.b.a.a_2.f();
						return localHostInfo2;
					}
					String str3 = z[2];
					cn.jiguang.c.d.h(z[7], str3 + str2);
				} catch(IOException localIOException) {
					String str5 = z[2];
					cn.jiguang.c.d.d(z[7], str5 + str2, localIOException);
				}
			}
		} catch (AssertionError localAssertionError) {
			String str9 = z[3];
			cn.jiguang.c.d.d(z[7], str9 + str2, localAssertionError);
		} catch (Throwable tx) {
			String str10 = z[3];
			cn.jiguang.c.d.d(z[7], str10 + str2, tx);
		} finally {
			if (localDatagramSocket != null) {
				try {
					localDatagramSocket.close();
				} catch (AssertionError localAssertionError) {
					String str11 = z[12];
					cn.jiguang.c.d.i(z[7], str11 + localAssertionError.toString());
				}
			}
		}
		return null;
	}

	/**
	 * Sets the same text through both a and b of a new host-info object and returns it only while
	 * e() is false. Any exception gives null.
	 */
	public static cn.jiguang.b.b.j a(String paramString)
	{
		try {
			cn.jiguang.b.b.j localHostInfo = new cn.jiguang.b.b.j();
			localHostInfo.a(paramString);
			localHostInfo.b(paramString);
			if (!localHostInfo.e()) {
				return localHostInfo;
			}
		} catch (Exception localException) {
			cn.jiguang.c.d.d(z[7], z[41], localException);
		}

		return null;
	}

	/**
	 * Maps a server result code to an action. For 1006, 1005 and 1009 a notice is sent through
	 * e.a_2.a with -1 and then c() is called. 1008 and 10001 only send a notice, 1007 is only
	 * logged, and any other code is logged with its value. paramBoolean only adds logging,
	 * including the text from e.f.a when that is non-empty.
	 */
	public static void a(Context paramContext, int paramInt, boolean paramBoolean)
	{
		if (paramBoolean) {
			cn.jiguang.c.d.j(z[7], z[21] + paramInt);

			String str = cn.jiguang.e.f.a(paramInt);
			if (!TextUtils.isEmpty(str)) {
				cn.jiguang.c.d.h(z[7], z[24] + str);
			}
		}

		String str = cn.jiguang.b.a.d.i(paramContext);
		if (1006 == paramInt) {
			cn.jiguang.e.a_2.a(paramContext, z[23] + cn.jiguang.b.a_2.c + z[15], -1);

			c();
		}
		else if (1007 == paramInt) {
			cn.jiguang.c.d.e(z[7], z[18]);
		}
		else if (1005 == paramInt) {
			cn.jiguang.e.a_2.a(paramContext, z[23] + cn.jiguang.b.a_2.c + z[20] + str + z[22], -1);

			c();
		}
		else if (1009 == paramInt) {
			cn.jiguang.e.a_2.a(paramContext, z[17] + str + z[19], -1);

			c();
		}
		else if (1008 == paramInt) {
			cn.jiguang.e.a_2.a(paramContext, z[17] + str + z[16], -1);
		}
		else if (10001 == paramInt) {
			cn.jiguang.e.a_2.a(paramContext, z[25], -1);
		}
		else {
			cn.jiguang.c.d.e(z[7], z[14] + paramInt);
		}
	}

	/**
	 * Does nothing but log when the mode equals the stored one. Otherwise it stores the mode and
	 * sends a bundle holding whether the mode's name equals z[84].
	 */
	public static void a(Context paramContext, cn.jiguang.b.b.a_2 paramSdkMode)
	{
		cn.jiguang.c.d.d(z[7], z[86]);

		if (paramSdkMode == cn.jiguang.b.a.d.j(paramContext)) {
			cn.jiguang.c.d.a(z[7], z[85] + paramSdkMode);

			return;
		}
		cn.jiguang.b.a.d.a(paramContext, paramSdkMode);

		Bundle localBundle = new Bundle();
		localBundle.putBoolean(z[82], paramSdkMode.name().equals(z[84]));

		cn.jiguang.e.a_2.a(paramContext, z[83], localBundle);
	}

	/**
	 * Puts the long under key z[43] and dispatches the message, so the message needs a target
	 * handler set before this call.
	 */
	public static void a(Message paramMessage, long paramLong)
	{
		Bundle localBundle = new Bundle();
		localBundle.putLong(z[43], paramLong);
		paramMessage.setData(localBundle);
		paramMessage.sendToTarget();
	}

	public static boolean a() {
		return cn.jiguang.b.a.a_2.k();
	}

	/**
	 * Frame layout: U16 length placeholder, U8 13, U8 0, U64 from a_2.g(), U32 random value, U64
	 * 0, three length-prefixed strings, U8 0, a fourth string, U8 s1. It is transformed by b_2.a
	 * with mode 0, sent, and answered within 30 by RecvPush. The method returns true only for
	 * reply command 0 with code 0.
	 */
	public static boolean a(Context paramContext, long paramLong) {
		byte[] arrayOfByte1 = new byte[128];

		String str1 = cn.jiguang.b.f.b_2.e().a();
		String str2 = cn.jiguang.b.f.b_2.e().d();
		String str3 = cn.jiguang.b.f.b_2.e().b();
		String str4 = cn.jiguang.b.f.b_2.e().c();

		short s1 = h.a().d();
		cn.jiguang.c.d.c(z[7], z[28] + str1 + z[37] + str2 + z[40] + str3 + z[26] + str4 + z[38] + s1);

		long l1 = cn.jiguang.b.a.a_2.g();

		// The same value is handed to f.a.a_2.a and written into the frame header.
		int i = Math.abs(new Random().nextInt());
		cn.jiguang.b.f.a.a_2.a(i);
		OutputDataUtil localOutputDataUtil1 = new OutputDataUtil(20480);

		localOutputDataUtil1.writeU16(0);
		localOutputDataUtil1.writeU8(13);
		localOutputDataUtil1.writeU8(0);
		localOutputDataUtil1.writeU64(l1);
		localOutputDataUtil1.writeU32(i);
		localOutputDataUtil1.writeU64(0L);

		localOutputDataUtil1.writeByteArrayincludeLength(str1.getBytes());
		localOutputDataUtil1.writeByteArrayincludeLength(str2.getBytes());
		localOutputDataUtil1.writeByteArrayincludeLength(str3.getBytes());
		localOutputDataUtil1.writeU8(0);

		localOutputDataUtil1.writeByteArrayincludeLength(str4.getBytes());
		h.a().e();
		localOutputDataUtil1.writeU8(s1);

		// Back-fills the total length at offset 0: a frame whose write position ends at 60 gets 60
		// in its first two bytes.
		localOutputDataUtil1.writeU16At(localOutputDataUtil1.current(), 0);

		byte[] arrayOfByte2 = cn.jiguang.b.e.a.a.b_2.a(localOutputDataUtil1.toByteArray(), 0);
		if (arrayOfByte2 == null) {
			return false;
		}

		// Only -991 aborts here; any other SendData result still goes on to wait for a reply.
		if (Protocol.SendData(paramLong, arrayOfByte2, 0) == -991) {
			return false;
		}

		int j = Protocol.RecvPush(paramLong, arrayOfByte1, 30);

		// A zero or negative count means nothing usable arrived within the wait.
		if (j <= 0) {
			cn.jiguang.c.d.j(z[7], z[33] + j);

			return false;
		}

		JResponse localJResponse = cn.jiguang.b.e.a.a.a_2.a(arrayOfByte1);
		if (localJResponse == null) {
			String str5 = z[36];
			cn.jiguang.c.d.i(z[7], str5);

			return false;
		}
		cn.jiguang.c.d.c(z[7], localJResponse.toString());
		// The code is stored through a_2.a and e.a().b before branching, so failure codes are
		// recorded as well as success.
		if (localJResponse.getCommand() == 0) {
			cn.jiguang.b.e.a.d localRegisterResponse = (cn.jiguang.b.e.a.d)localJResponse;
			int k = localRegisterResponse.code;
			cn.jiguang.b.a.a_2.a(paramContext, k);

			cn.jiguang.b.b.e.a().b(k);

			if (k == 0) {
				long l2 = localRegisterResponse.getJuid();
				String str6 = localRegisterResponse.a();
				String str7 = localRegisterResponse.b();
				String str8 = localRegisterResponse.c();
				String str9 = z[34];
				String str10 = z[30];
				String str11 = z[35];
				cn.jiguang.c.d.f(z[7], str9 + l2 + str10 + str7 + str11 + str8);

				String str12 = z[29];
				cn.jiguang.c.d.a(z[7], str12 + str6);

				// An empty value or a zero id is only logged; the values are still saved and the
				// method still returns true.
				if ((cn.jiguang.e.h.a(str7)) || (0L == l2)) {
					String str13 = z[31];
					cn.jiguang.c.d.j(z[7], str13);
				}

				cn.jiguang.e.a_2.g(paramContext, str8);
				cn.jiguang.b.a.d.a(paramContext, l2, str6, str7, str8);

				String str14 = z[32];
				String str15 = z[27];
				cn.jiguang.e.a_2.a(paramContext, str14, str15, str7);

				return true;
			}

			// A non-zero code is handed to a(Context, int, true), which may send a notice or call
			// c().
			a(paramContext, k, true);
		}
		else {
			String str16 = z[39];
			cn.jiguang.c.d.i(z[7], str16);
		}
		return false;
	}

	/**
	 * With host info, it tries the primary pair from a()/b(), then each host of c() with the port
	 * at the same index in d(), and saves the first pair that connects. If none connects, it falls
	 * back to a(g, long). Without host info, it tries the stored a_2.c()/a_2.d() pair, then a(g,
	 * long). The whole search runs under the class lock.
	 */
	public static boolean a(cn.jiguang.b.b.g connection, long connId, cn.jiguang.b.b.j paramHostInfo)
	{
		int i = -1;
		synchronized (c_2.class) {
			if (paramHostInfo != null) {
				String str2 = paramHostInfo.a();
				int j = paramHostInfo.b();
				cn.jiguang.c.d.d(z[7], z[77] + str2 + z[48] + j);

				if ((str2 != null) && (j != 0)) {
					i = a(connection, connId, str2, j);
				} else {
					String str9 = z[74];
					cn.jiguang.c.d.h(z[7], str9);
				}
				if (i != 0) {
					Iterator localIterator = paramHostInfo.c().iterator();

					int k = 0;
					while (localIterator.hasNext()) {
						str2 = (String)localIterator.next();
						// The index k pairs host and port, so d() needs at least as many entries
						// as c().
						j = ((Integer)paramHostInfo.d().get(k)).intValue();
						String str10 = z[78];
						cn.jiguang.c.d.d(z[7], str10 + str2 + z[48] + j + z[75] + k);

						i = a(connection, connId, str2, j);
						if (i == 0)
							break;
						k++;
					}

				}

				// str2 and j hold the last pair tried, which is the one that connected when i is
				// 0.
				if (i == 0) {
					cn.jiguang.b.a.a_2.a(str2, j);
					String str11 = z[50];
					cn.jiguang.c.d.f(z[7], str11 + str2 + z[48] + j);
					return true;
				}
				int str1;
				if (i != 0) {str1 = a(connection, connId);}
				else {str1 = i;}
				if (str1 == 0) {
					return true;
				}
				String str3 = z[76];
				cn.jiguang.c.d.h(z[7], str3);
				return false;
			}

			String str4 = cn.jiguang.b.a.a_2.c();
			int m = cn.jiguang.b.a.a_2.d();

			if (str4 != null) {
				String str5 = z[79];

				cn.jiguang.c.d.d(z[7], str5 + str4 + z[48] + m);

				// A success here returns without saving the pair again; a(g, long) saves its own
				// successes.
				if (a(connection, connId, str4, m) == 0) {
					return true;
				}
			}

			i = a(connection, connId);
		}

		return i == 0;
	}

	/**
	 * Fills a 128-byte buffer by offset: 2 holds the encoded text, 34 the network operator as an
	 * int, 38 the low 31 bits of connId, 42 the app key, 92 z[0], and 102 the int 0.
	 */
	public static byte[] a(Context paramContext, String appKey, long connId) {
		String str1 = cn.jiguang.e.a_2.c(paramContext);
		TelephonyManager localTelephonyManager = (TelephonyManager)paramContext.getSystemService(z[1]);

		String str2 = "";
		try {
			str2 = localTelephonyManager.getNetworkOperator();
		} catch (Exception localThrowable) {
			localThrowable.printStackTrace();
		}

		long l = connId;
		// Masking keeps the int non-negative: a connId of 0x100000005 gives 5, and 0xFFFFFFFF
		// gives 0x7FFFFFFF.
		int i = (int)(l & 0x7FFFFFFF);
		String str3 = "" + i;
		String key = h.a().b();

		String str4 = DebugLog.encode(key, str1);
		int j = 0;
		try {
			// A non-numeric or empty operator string, including the empty default after a failed
			// getNetworkOperator, leaves j at 0.
			j = Integer.valueOf(str2).intValue();
		}
		catch (Exception localException)
		{
		}

		int k = Integer.parseInt(str3);
		byte[] arrayOfByte1 = new byte[128];
		byte[] arrayOfByte2 = new byte[0];
		System.arraycopy(arrayOfByte2, 0, arrayOfByte1, 0, 2);

		ProtocolUtil.fillStringData(arrayOfByte1, str4, 2);

		int n = 34;
		int i1 = j;
		ProtocolUtil.fillIntData(arrayOfByte1, i1, n);
		int i2 = 38;
		int i3 = k;
		ProtocolUtil.fillIntData(arrayOfByte1, i3, i2);
		String str5 = appKey;
		String str6;
		// A key longer than 50 characters is cut to its first 49; a key of exactly 50 is kept
		// whole.
		if (str5.length() > 50) {
			str6 = str5.substring(0, 49);
		} else {
			str6 = str5;
		}
		String str7 = str6;
		String str8 = z[0];
		int i5 = 42;

		ProtocolUtil.fillStringData(arrayOfByte1, str7, i5);

		int i6 = 92;
		String str9 = str8;
		ProtocolUtil.fillStringData(arrayOfByte1, str9, i6);
		int i8 = 102;
		int i9 = 0;
		ProtocolUtil.fillIntData(arrayOfByte1, i9, i8);
		return arrayOfByte1;
	}

	/**
	 * Sends a frame with command 17 and flag 1 through LogPush, reading the reply into a 128-byte
	 * buffer. It returns -1 when the frame transform fails or the reply cannot be parsed.
	 * Otherwise it returns the server code, with 10000 turned into -1. Each outcome is reported to
	 * f.c_2.a with the elapsed milliseconds.
	 */
	public static int b(Context paramContext, long connId)
	{
		byte[] arrayOfByte1 = new byte[128];

		long l = cn.jiguang.b.a.d.e(paramContext);
		String str1 = cn.jiguang.e.h.b(cn.jiguang.b.a.d.g(paramContext));
		if (str1 == null) {
			str1 = "";
		}
		String str2 = cn.jiguang.b.a.d.i(paramContext);
		b_2.a();
		String str3 = b_2.d(SdkType.JCORE.name(), "");
		// Each component's version number stays 0 when its stored string is empty; otherwise
		// e.a_2.c converts the string.
		int i = 0;
		if (!TextUtils.isEmpty(str3)) {
			i = cn.jiguang.e.a_2.c(str3);
		}
		b_2.a();
		String str4 = b_2.d(SdkType.JANALYTICS.name(), "");
		int j = 0;
		if (!TextUtils.isEmpty(str4)) {
			j = cn.jiguang.e.a_2.c(str4);
		}
		b_2.a();
		String str5 = b_2.d(SdkType.JSHARE.name(), "");
		int k = 0;
		if (!TextUtils.isEmpty(str5)) {
			k = cn.jiguang.e.a_2.c(str5);
		}
		b_2.a();
		String str6 = b_2.d(SdkType.JPUSH.name(), "");
		int m = 0;
		if (!TextUtils.isEmpty(str6)) {
			m = cn.jiguang.e.a_2.c(str6);
		}

		byte b = cn.jiguang.b.f.b_2.e().c(paramContext);

		String str7 = z[69] + l + z[54] + str2 + z[65] + i + z[68] + m + z[73] + j + z[56] + k + z[61] + b;

		cn.jiguang.c.d.f(z[7], str7);

		long l1 = System.currentTimeMillis();

		String str8 = z[66];

		short s = h.a().e();

		String str9 = str8 + l + z[63] + s;
		cn.jiguang.c.d.c(z[7], str9);

		long l2 = cn.jiguang.b.a.a_2.g();
		long l4 = i;
		long l5 = m;
		long l6 = j;
		long l7 = k;
		OutputDataUtil localOutputDataUtil = new OutputDataUtil(20480);

		localOutputDataUtil.writeU16(0);
		localOutputDataUtil.writeU8(17);
		int flag = 1;
		localOutputDataUtil.writeU8(flag);
		localOutputDataUtil.writeU64(l2);
		localOutputDataUtil.writeU32(0L);

		localOutputDataUtil.writeU64(l);
		localOutputDataUtil.writeU8(97);
		localOutputDataUtil.writeU8(0);
		localOutputDataUtil.writeU16(0);

		localOutputDataUtil.writeByteArrayincludeLength(str1.getBytes());
		// The four version numbers go out in the order of the JPUSH, JANALYTICS, JSHARE and JCORE
		// types, which differs from the order they were read.
		localOutputDataUtil.writeU32(l5);
		localOutputDataUtil.writeU32(l6);
		localOutputDataUtil.writeU32(l7);
		localOutputDataUtil.writeU32(l4);
		localOutputDataUtil.writeByteArrayincludeLength(str2.getBytes());
		localOutputDataUtil.writeU8(0);

		localOutputDataUtil.writeU8(s);
		localOutputDataUtil.writeU8(b);

		localOutputDataUtil.writeU16At(localOutputDataUtil.current(), 0);

		byte[] arrayOfByte2 = cn.jiguang.b.e.a.a.b_2.a(localOutputDataUtil.toByteArray(), 1);
		if ((arrayOfByte2 == null) || (arrayOfByte2.length <= 0)) {
			return -1;
		}

		int n = Protocol.LogPush(connId, arrayOfByte1, arrayOfByte2, 0);
		long l8 = System.currentTimeMillis();
		// 9999 is treated like 0: in both cases the reply buffer is parsed.
		if ((n == 0) || (n == 9999)) {
			// parse
			JResponse parsed = cn.jiguang.b.e.a.a.a_2.a(arrayOfByte1);
			cn.jiguang.b.e.a.c_2 localSessionResponse = null;
			if ((parsed instanceof cn.jiguang.b.e.a.c_2)) {
				localSessionResponse = (cn.jiguang.b.e.a.c_2)parsed;
			}
			if (localSessionResponse == null) {
				String str13 = z[59];
				String str14 = z[55];
				cn.jiguang.c.d.h(z[7], str13 + n + str14);

				cn.jiguang.b.f.c_2.a(paramContext, n, l8 - l1, 1);
				return -1;
			}
			cn.jiguang.c.d.c(z[7], localSessionResponse.toString());
			n = localSessionResponse.code;
			cn.jiguang.b.b.e.a().a(n);

			if (n == 0) {
				int sessionId = localSessionResponse.getSid();
				// The server value is scaled by 1000, so a reply of 12 stores 12000.
				long serverTime = localSessionResponse.a() * 1000L;
				cn.jiguang.b.a.d.a(paramContext, sessionId);
				cn.jiguang.b.a.a_2.b(serverTime);
				String str17 = z[62];
				String str18 = z[53];
				cn.jiguang.c.d.f(z[7], str17 + sessionId + str18 + serverTime);

				String str19 = z[71];
				cn.jiguang.c.d.d(z[7], str19);
				try {
					Bundle localBundle = new Bundle();
					JSONObject jsonObject = new JSONObject();
					String str20 = z[64];
					jsonObject.put(str20, serverTime);
					jsonObject.put(z[58], System.currentTimeMillis());

					localBundle.putString(z[60], jsonObject.toString());
					cn.jiguang.e.a_2.a(paramContext, z[70], localBundle);
				} catch (JSONException localJSONException2) {
					String str21 = z[72];
					String str22 = localJSONException2.getMessage();
					cn.jiguang.c.d.g(z[7], str21 + str22);
				}

				flag = 0;
			} else if (n == 10000) {
				String str15 = z[57];
				cn.jiguang.c.d.h(z[7], str15 + n);
				n = -1;
			} else {
				String str16 = z[67];
				String errorMsg = cn.jiguang.e.f.a(n);
				cn.jiguang.c.d.h(z[7], str16 + errorMsg);
				flag = 0;
			}
		} else {
			String str10 = z[59];
			cn.jiguang.c.d.h(z[7], str10 + n);
		}

		cn.jiguang.b.f.c_2.a(paramContext, n, l8 - l1, flag);
		return n;
	}

	/**
	 * Returns -991 without a native call when connection.d() is already true. Otherwise it returns
	 * InitPush's result, 0 meaning connected; a failure is logged at a level chosen by rechecking
	 * d() after the call.
	 */
	public static int a(cn.jiguang.b.b.g connection, long connId, String paramString, int paramInt)
	{
		if (connection.d()) {
			String str = z[87];
			cn.jiguang.c.d.g(z[7], str);

			return -991;
		}

		int i = Protocol.InitPush(connId, paramString, paramInt);
		if (i != 0) {
			if (connection.d()) {
				String str1 = z[88];
				cn.jiguang.c.d.a(z[7], str1 + i);
			} else {
				String str2 = z[88];
				cn.jiguang.c.d.d(z[7], str2 + i);
			}
		}

		return i;
	}

	/**
	 * If the list from c.f.a(z[45]) has entries, each entry's name is resolved with b(String) and
	 * tried until one connects. Entries with an empty name, no address, empty address text or port
	 * 0 are skipped. With an empty list, z[51] is resolved and tried on fixed ports. If both fail,
	 * the stored a_2.l()/a_2.m() pair is tried, and any pair that connects is saved.
	 */
	public static int a(cn.jiguang.b.b.g connection, long connId)
	{
		String str1 = null;
		int i = 0;
		int j = -1;
		String str2 = z[7];
		int k;
		try {
			List<cn.jiguang.b.c.p> localList = cn.jiguang.b.c.f.a(z[45]);

			if (localList.size() > 0) {
				for (cn.jiguang.b.c.p localServerAddress : localList) {
					if (TextUtils.isEmpty(localServerAddress.i().toString())) {
						continue;
					}

					InetAddress localInetAddress = null;
					try {
						localInetAddress = b(localServerAddress.i().toString());
					} catch (Exception localException) {
					}

					if (localInetAddress != null) {
						str1 = localInetAddress.getHostAddress();
						i = localServerAddress.h();
						String str3 = z[47];
						String str4 = z[48];

						cn.jiguang.c.d.d(str2, str3 + str1 + str4 + i);

						if ((!cn.jiguang.e.h.a(str1)) && (i != 0)) {
							j = a(connection, connId, str1, i);
							if (j == 0) {
								break;
							}
						}
					}
				}

			}
			else
			{
				InetAddress localObject2 = b(z[51]);
				if (localObject2 == null) {
					return -1;
				}
				str1 = localObject2.getHostAddress();
				if (TextUtils.isEmpty(str1)) {
					return -1;
				}
				// Nine ports, matching the loop bound of 9; 7001 is not among them.
				int[] arrayOfInt = { 7000, 7002, 7003, 7004, 7005, 7006, 7007, 7008, 7009 };

				k = 0;
				while (k < 9) {
					i = arrayOfInt[k];
					String str5 = z[49];
					String str6 = z[48];
					cn.jiguang.c.d.d(str2, str5 + str1 + str6 + i);

					j = a(connection, connId, str1, i);
					if (j == 0) {
						break;
					}
					k++;
				}
			}
		} catch (Exception localException2) {
			String str7 = z[46];
			cn.jiguang.c.d.c(str2, str7);
		}

		if (j != 0)
		{
			str1 = cn.jiguang.b.a.a_2.l();
			i = cn.jiguang.b.a.a_2.m();
			String str8 = z[52];
			String str9 = z[48];
			cn.jiguang.c.d.d(str2, str8 + str1 + str9 + i);

			if ((cn.jiguang.e.h.a(str1)) || (i == 0)) {
				String str10 = z[44];
				cn.jiguang.c.d.d(str2, str10);
				return -1;
			}

			j = a(connection, connId, str1, i);
		}

		if (j == 0) {
			cn.jiguang.b.a.a_2.a(str1, i);
			String str11 = z[50];
			cn.jiguang.c.d.f(str2, str11 + str1 + z[48] + i);
		}

		return j;
	}

	/**
	 * Resolves on a separate thread d and waits at most 3000 ms, then reads d.a() whether or not
	 * the thread has finished; the thread is not stopped. An interrupt or exception is logged and
	 * gives null.
	 */
	public static InetAddress b(String paramString)
	{
		InetAddress localInetAddress = null;
		d DNSResolve = new d(paramString);
		try
		{
			DNSResolve.start();
			DNSResolve.join(3000L);
			localInetAddress = DNSResolve.a();
		} catch (InterruptedException localInterruptedException) {
			cn.jiguang.c.d.i(z[7], z[81]);
		} catch (Exception localException) {
			String tag = z[7];
			String msg = z[80];
			cn.jiguang.c.d.i(tag, msg + localException);
		}
		return localInetAddress;
	}

	/**
	 * Logs, then calls a_2.i().
	 */
	public static void b()
	{
		cn.jiguang.c.d.c(z[7], z[13]);
		cn.jiguang.b.a.a_2.i();
	}

	/**
	 * Logs, then calls a_2.j(); a(Context, int, boolean) calls this after codes 1006, 1005 and
	 * 1009.
	 */
	public static void c() {
		cn.jiguang.c.d.c(z[7], z[42]);
		cn.jiguang.b.a.a_2.j();
	}

	static {
		// Each encoded entry is decoded by XOR with a rotating five-value key.
		int[] key = { 127, 62, 99, 101, 108 };

		// Entry i of this array becomes z[i], so it must hold at least 89 entries or the loop
		// below throws. The key position restarts at 0 for each string; the eighth character of
		// every string uses key[2].
		String[] encodedStrings = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "" };
		String[] arrayOfString = new String[89];
		for (int i = 0; i < arrayOfString.length; i++) {
			char[] arrayOfChar = encodedStrings[i].toCharArray();
			for (int m = 0; m < arrayOfChar.length; m++) {
				arrayOfChar[m] = (char) (arrayOfChar[m] ^ key[m % 5]);
			}
			arrayOfString[i] = DebugLog.fromChars(arrayOfChar);
		}
		z = arrayOfString;

		// Every decoded host goes in with FALSE, so a(Context) resolves each through b(String) in
		// this order. Names that decode the same collapse into one entry.
		a = new LinkedHashMap<String, Boolean>();
		String[] encodedHosts = { "", "", "" };
		for (String encodedHost : encodedHosts) {
			char[] arrayOfChar = encodedHost.toCharArray();
			for (int m = 0; m < arrayOfChar.length; m++) {
				arrayOfChar[m] = (char) (arrayOfChar[m] ^ key[m % 5]);
			}
			a.put(new String(arrayOfChar).intern(), Boolean.FALSE);
		}
	}
}
