// Plain stand-in for the JPush client SDK's TagAliasCallback: told the result of setting an
// alias (response code 0 when it was set), with the alias and tags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
