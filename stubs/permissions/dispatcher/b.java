// Stand-in for PermissionsDispatcher's (minified) permission request, which no reachable registry
// serves: b() asks for the permissions again.
package permissions.dispatcher;

public interface b {
    void b();
}
