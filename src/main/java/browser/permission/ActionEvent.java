package browser.permission;

/** What PermissionTask 0 hands to the listeners in ActionHelper.handlers. */
public final class ActionEvent {
}
