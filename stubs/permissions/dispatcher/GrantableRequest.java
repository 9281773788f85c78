// Stand-in for PermissionsDispatcher's grantable request, which no reachable registry serves:
// grant() runs the guarded method once the permissions are granted.
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {
    void grant();
}
