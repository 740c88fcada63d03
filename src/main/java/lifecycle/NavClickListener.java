package lifecycle;

/** An activity told the permission results (PermissionTask 12). */
public interface NavClickListener {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
