/*
 * Tells whether the running app is an instant app and remembers the answer per application
 * context. On Android O and later it asks the package manager; earlier it treats the presence of
 * the instant-apps runtime class as proof. The method is synchronized so both static cache fields
 * change together.
 */
package app.permission;

import com.google.android.gms.common.util.PlatformVersion;

import android.content.Context;

/**
 * 是否为免安装应用（Instant App）
 */
public abstract class InstantAppDetector
{
    private static Boolean cachedInstantApp;
    private static Context cachedContext;

    public static synchronized boolean isInstantApp2( Context context )
    {
        Context applicationContext = context.getApplicationContext();
        // A cache hit needs the very same application context object, compared by identity; any
        // other context recomputes.
        if( cachedContext != null && cachedInstantApp != null && cachedContext == applicationContext ) return cachedInstantApp;
        cachedInstantApp = null;
        if( PlatformVersion.isAtLeastO() )
        {
            cachedInstantApp = applicationContext.getPackageManager().isInstantApp();
        }
        else
        {
            try
            {
                context.getClassLoader().loadClass( "com.google.android.instantapps.supervisor.InstantAppsRuntime" );
                cachedInstantApp = true;
            }
            catch( ClassNotFoundException e )
            {
                cachedInstantApp = false;
            }
        }
        cachedContext = applicationContext;
        return cachedInstantApp;
    }

}
