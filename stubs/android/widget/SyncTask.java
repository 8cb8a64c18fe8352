/*
 * Stand-in for the box firmware's activation check (android.widget.SyncTask), which only the
 * box's own system image holds. This stand-in never activates: syncNow() always answers false.
 */
package android.widget;

public class SyncTask {

    public static boolean syncNow() {
        return false;
    }
}
