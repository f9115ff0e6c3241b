// Stand-in for the support library's fragment host activity: hands on the platform's FragmentManager.
package support.fragment.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentHostActivity extends Activity {
    public FragmentManager getHostFragmentManager() {
        return getFragmentManager();
    }
}
