// Stand-in for the Realm database library: JSON date parsing, for the generated proxies.
package io.realm.internal.android;

import java.util.Date;

public class JsonUtils {
    public static Date stringToDate(String date) {
        return date == null ? null : new Date(Long.parseLong(date));
    }
}
