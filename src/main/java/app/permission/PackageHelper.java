/*
 * Wraps permission checks, application and package lookups, and two identity checks around one
 * stored Context. isCallerInstantApp sends calls from this app's own uid to InstantAppDetector and
 * looks up other callers by uid. isPackageOfUid uses AppOpsManager.checkPackage on KitKat and
 * later, and otherwise scans the packages that share the uid.
 */
package app.permission;

import com.google.android.gms.common.util.PlatformVersion;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

/**
 * 包管理
 */
public class PackageHelper
{
    protected final Context context;

    public PackageHelper( Context context )
    {
        this.context = context;
    }

    public int checkSelfPermission( String permission )
    {
        // Grants the permission if either the current binder caller or this app holds it.
        return context.checkCallingOrSelfPermission( permission );
    }

    public int checkPackagePermission( String permission, String packageName )
    {
        return context.getPackageManager().checkPermission( permission, packageName );
    }

    public ApplicationInfo getApplicationInfo2( String packageName, int flags ) throws PackageManager.NameNotFoundException
    {
        return context.getPackageManager().getApplicationInfo( packageName, flags );
    }

    public CharSequence getAppLabel( String packageName ) throws PackageManager.NameNotFoundException
    {
        // ApplicationInfo is fetched with no flags only to resolve the label; an unknown package
        // throws NameNotFoundException.
        return context.getPackageManager().getApplicationLabel( context.getPackageManager().getApplicationInfo( packageName, 0 ) );
    }

    public PackageInfo getPackageInfo2( String packageName, int flags ) throws PackageManager.NameNotFoundException
    {
        return context.getPackageManager().getPackageInfo( packageName, flags );
    }

    public boolean isCallerInstantApp()
    {
        // Binder.getCallingUid also returns this process's uid outside an incoming call, so local
        // calls take the cached self check.
        if( Binder.getCallingUid() == android.os.Process.myUid() ) return InstantAppDetector.isInstantApp2( context );
        if( PlatformVersion.isAtLeastO() )
        {
            String callerPackage = context.getPackageManager().getNameForUid( Binder.getCallingUid() );
            if( callerPackage != null )
            {
                return context.getPackageManager().isInstantApp( callerPackage );
            }
        }
        // Below O, or when the uid has no name, other callers count as not instant.
        return false;
    }

    /**
     * 是否是某一ID所指向的应用
     */
    public final boolean isPackageOfUid( int uid, String packageName )
    {
        if( PlatformVersion.isAtLeastKitKat() )
        {
            try
            {
                AppOpsManager appOps = (AppOpsManager) context.getSystemService( Context.APP_OPS_SERVICE );
                // This NullPointerException is not caught by the SecurityException handler below,
                // so it reaches the caller.
                if( appOps == null ) throw new NullPointerException( "context.getSystemService(Context.APP_OPS_SERVICE) is null" );
                appOps.checkPackage( uid, packageName );
                return true;
            }
            catch( SecurityException e )
            {
                // checkPackage reports a uid and package mismatch by throwing SecurityException,
                // which maps to false.
                return false;
            }
        }

        String packages[] = context.getPackageManager().getPackagesForUid( uid );
        // A null name or an unknown uid yields false; otherwise the name must exactly equal one of
        // the uid's packages.
        if( packageName == null || packages == null ) return false;
        for( int i = 0; i < packages.length; i++ )
        {
            if( packageName.equals( packages[i] ) ) return true;
        }
        return false;
    }
}
