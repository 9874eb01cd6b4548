package util;

import android.content.Context;

/**
 * Reads the user's saved values.
 */
public class UserPreferences {

    /** The saved token (SharedPreferences "cashbus_user", key "token"), "" when none. */
    public static String getToken(Context context) {
        return context.getSharedPreferences("cashbus_user", Context.MODE_PRIVATE).getString("token", "");
    }
}
