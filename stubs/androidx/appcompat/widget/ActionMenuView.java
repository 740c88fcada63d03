// Stand-in for androidx.appcompat.widget.ActionMenuView: its presenter (obfuscated field name).
package androidx.appcompat.widget;

import widget.MenuPresenter;

public class ActionMenuView {
    public MenuPresenter ㅢex4;
}
