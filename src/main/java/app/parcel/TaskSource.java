/*
 * Declares one method that hands back a Play services Task.
 */
package app.parcel;

import com.google.android.gms.tasks.Task;

public interface TaskSource
{
    Task requestTask();
}
