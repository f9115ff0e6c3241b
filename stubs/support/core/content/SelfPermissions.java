// Stand-in for the support library's permission check wrapper: below API 23 everything counts as granted.
package support.core.content;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class SelfPermissions {
    public static int check(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return PackageManager.PERMISSION_GRANTED;
        }
        return context.checkSelfPermission(permission);
    }
}
