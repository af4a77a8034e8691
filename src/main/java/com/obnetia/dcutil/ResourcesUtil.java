/*
 * Turns resource names into layout and view ids in the app's own package; getIdentifier gives 0
 * when no resource has that name.
 */
package com.obnetia.dcutil;

import android.content.Context;

/**
 * Looks resource ids up by name.
 */
public class ResourcesUtil {
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getViewID(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
