// Stand-in for the support library's permission request wrapper: hands on to the platform's call.
package support.core.app;

import android.app.Activity;
import android.os.Build;

public class PermissionRequests {
    public static void request(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
