/*
 * Handles calls on a dynamic proxy for a service interface by resolving each interface method once
 * into a CallableMethod and invoking it. Object methods run against the handler itself, and
 * default interface methods go to the current platform helper. All other calls go through the
 * registry's shared method cache, which maps a method either to its resolved CallableMethod or,
 * while resolution is in progress, to a lock object. That way concurrent callers resolve a method
 * only once and wait for the first resolver.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class ProxyHandler implements InvocationHandler {
    public final Object[] emptyArgs;
    public final ServiceRegistry registry;
    public final Class service;

    public ProxyHandler(final ServiceRegistry registry, final Class service) {
        this.registry = registry;
        this.service = service;
        this.emptyArgs = new Object[0];
    }

    @Override
    public final Object invoke(final Object proxy, final Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            // equals, hashCode and toString on the proxy are answered by this handler, not by the
            // service.
            return method.invoke(this, args);
        }
        if (args == null) {
            // Proxies pass null for no-argument methods; the shared empty array keeps the code
            // below free of null checks.
            args = this.emptyArgs;
        }
        final SharedSupport platform = Platforms.current;
        if (platform.isDefaultMethod(method)) {
            return platform.invokeDefaultMethod(method, service, proxy, args);
        }
        while (true) {
            Object value = registry.methodCache.get(method);
            CallableMethod resolved;
            resolve: {
                if (value instanceof CallableMethod) {
                    resolved = (CallableMethod) value;
                } else {
                    if (value == null) {
                        // The lock is held before it is published, so any thread that finds it in
                        // the cache blocks on it until this thread has stored the result or
                        // removed it.
                        final Object lock = new Object();
                        synchronized (lock) {
                            value = registry.methodCache.putIfAbsent(method, lock);
                            if (value == null) {
                                try {
                                    resolved = CallableMethod.create(registry, service, method);
                                } catch (Throwable e) {
                                    // On failure the placeholder is removed so waiting threads
                                    // find null and retry, and later calls attempt resolution
                                    // again.
                                    registry.methodCache.remove(method);
                                    throw e;
                                }
                                registry.methodCache.put(method, resolved);
                                break resolve;
                            }
                        }
                    }
                    // another thread holds this lock while resolving the method; wait for it
                    synchronized (value) {
                        final Object cached = registry.methodCache.get(method);
                        if (cached == null) {
                            // Null means the resolving thread failed and removed its lock, so the
                            // whole lookup starts over.
                            continue;
                        }
                        resolved = (CallableMethod) cached;
                    }
                }
            }
            // Each call gets a new CallContext built from the resolved method's details and the
            // actual arguments.
            return resolved.invoke(new CallContext(resolved.serviceClass, proxy, args, resolved.method, resolved.requestInfo), args);
        }
    }
}
