// Stand-in for androidx.appcompat.widget.ActionMenuView: its presenter, private there.
package androidx.appcompat.widget;

import widget.MenuPresenter;

public class ActionMenuView {
    public MenuPresenter mPresenter;
}
