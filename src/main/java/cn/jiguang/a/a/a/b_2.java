/*
 * Holds four strings, a, b_4, c and d, with set and get methods, and a toString that joins them
 * using labels from the static table z. The accessor pairs are crossed: b() returns c, b(String)
 * sets b_4, c() returns d, c(String) sets c, and no getter returns b_4.
 */
package cn.jiguang.a.a.a;

import app.util.DebugLog;

public final class b_2 {

  public final String a() {
    return this.a;
  }

  public final void a(String name) {
    this.a = name;
  }

  public String a;
  public String c;
  public String b_4;

  /**
   * Returns the field set by c(String), not by b(String).
   */
  public final String b() {
    return this.c;
  }

  /**
   * Stores b_4, which only toString reads.
   */
  public final void b(String value) {
    this.b_4 = value;
  }

  public String d;

  public final String c() {
    return this.d;
  }

  public final void c(String key) {
    this.c = key;
  }

  public final void d(String extra) {
    this.d = extra;
  }

  /**
   * Labels come in the order z[0], z[3], z[2], z[1], and each value is followed by a quote; with a
   * "x", b_4 "y", c "k" and d "e" the result is z[0] + "x'" + z[3] + "y'" + z[2] + "k'" + z[1] +
   * "e'}". A null field prints as "null".
   */
  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder(z[0]);
    sb.append(a).append('\'');
    sb.append(z[3]).append(b_4).append('\'');
    sb.append(z[2]).append(c).append('\'');
    sb.append(z[1]).append(d).append('\'');
    sb.append('}');
    return sb.toString();
  }

  public static final String[] z;

  // decodes the string table
  static {
    // Uses the same pass structure as in a_2, with its own key per position mod 5; state -1 fills
    // slot 0, then slots 1, 2 and 3, and z is assigned when slot 3 is filled.
    String[] strings = new String[4];
    String encoded = "";
    int state = -1;
    int index = 0;
    outer:
    while (true) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int pending;
      if (length <= 1) {
        pending = 1;
      } else {
        pending = 0;
      }
      while (true) {
        if (pending != 0) {
          int k = pos;
          while (true) {
            char ch = chars[pos];
            char key;
            switch (k % 5) {
              default:
                key = '$';
                break;

              case 0: // '\0'
                key = 'i';
                break;

              case 1: // '\001'
                key = '\001';
                break;

              case 2: // '\002'
                key = '@';
                break;

              case 3: // '\003'
                key = 'N';
                break;
            }
            chars[pos] = (char) (ch ^ key);
            k++;
            if (length != 0) {
              break;
            }
            pos = length;
          }
          pos = k;
          pending = 0;
          continue;
        }
        if (length <= pos) {
          String decoded = DebugLog.text(chars);
          switch (state) {
            case 0: // '\0'
              strings[index] = decoded;
              encoded = "";
              state = 1;
              index = 2;
              break;

            case 1: // '\001'
              strings[index] = decoded;
              encoded = "";
              state = 2;
              index = 3;
              break;

            case 2: // '\002'
              strings[index] = decoded;
              z = strings;
              break outer;

            default:
              strings[index] = decoded;
              encoded = "";
              state = 0;
              index = 1;
              break;
          }
          break;
        }
        pending = 1;
      }
    }
  }
}
