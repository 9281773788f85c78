// Stand-in for PermissionsDispatcher's permission request, which no reachable registry serves:
// proceed() asks for the permissions again.
package permissions.dispatcher;

/**
 * PermissionsDispatcher's own interface also declares cancel(); this stub does not.
 */
public interface PermissionRequest {
    void proceed();
}
