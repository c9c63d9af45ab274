/*
 * Single static helper that fixes the request code.
 */
package compat;

import android.app.Fragment;

/**
 * Asks for runtime permissions from a settings fragment. The answer reaches the fragment's
 * onRequestPermissionsResult with request code 195.
 */
public final class PermissionRequester
{
    public static void requestPermissions(Fragment fragment, String[] permissions)
    {
        // Fragment.requestPermissions exists from API 23; 195 is the code a result handler must
        // compare against.
        fragment.requestPermissions(permissions, 195);
    }
}
