package holder;

import android.app.Activity;

/** The activity the scanner screen is built on. */
public class BaseActivity extends Activity {
}
