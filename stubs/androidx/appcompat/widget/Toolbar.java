// Stand-in for androidx.appcompat.widget.Toolbar: only the menu view TaskRunnable reads.
package androidx.appcompat.widget;

public class Toolbar {
    public ActionMenuView mMenuView;
}
