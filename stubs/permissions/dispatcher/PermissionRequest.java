/*
 * Stand-in for permissions.dispatcher.PermissionRequest (PermissionsDispatcher), written for this
 * build: a request that waits for the user, carried on with proceed().
 */
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();
}
