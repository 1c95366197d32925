/*
 * Subclass of AppSettings that adds nothing beyond passing the context up.
 */
package unnamed;

import android.content.Context;

public class PreferencesHelper extends AppSettings {
    public PreferencesHelper(Context context) {
        super(context);
    }
}
