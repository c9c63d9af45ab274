// Stand-in for the protection runtime (package protection.runtime) that the shipped app carries and
// that no registry serves. Written for this project with only the member the app calls. The real
// runtime's start hook returns nothing and the app reads nothing from it; this stand-in does no work
// in it: it grants nothing, skips no check of the app's own, and decodes nothing.
package protection.runtime;

import android.content.Context;

public final class Guard {
    /** Called first thing in Main.onCreate. */
    public static void attach(Context context) {
    }
}
