// Stand-in for PermissionsDispatcher's (minified) grantable request, which no reachable registry
// serves: a() runs the guarded method once the permissions are granted.
package permissions.dispatcher;

public interface a_2 extends b {
    void a();
}
