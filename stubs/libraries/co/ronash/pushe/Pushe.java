// Stand-in for the Pushe push SDK (co.ronash.pushe.Pushe): registers nothing, gives a non-null id.
package co.ronash.pushe;

import android.content.Context;

import java.util.UUID;

public class Pushe {
    private static final String pusheId = "pid_" + UUID.randomUUID().toString().replace("-", "");

    public static void initialize(Context context, boolean showDialog) {
    }

    public static String getPusheId(Context context) {
        return pusheId;
    }
}
