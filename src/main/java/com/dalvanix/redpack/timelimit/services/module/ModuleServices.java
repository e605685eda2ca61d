/*
 * Locates modules by name and creates each one on first use by reflection from the class
 * com.modules.<name>. It then calls the module's load hook and caches it in a shared table until
 * removeModule unloads it. moduleService returns a service the module registered; when the module
 * or service is missing or of the wrong type, it returns a proxy that logs and returns null for
 * every call, so the result is never null. performModuleServiceByUrl turns a URI into module,
 * service and method names plus a Session, and invokes that public method on the module
 * reflectively. register should run before any module is created, because load receives the stored
 * context.
 */
package com.dalvanix.redpack.timelimit.services.module;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.obranor.utils.Reflection;
import com.dalvanix.redpack.timelimit.base.Logger;
import com.dalvanix.redpack.timelimit.base.Session;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;

public final class ModuleServices {
    private static Map<String, BaseModule> smModulesMap = new Hashtable<String, BaseModule>();
    private static Context smRootContext;

    private static Logger smLogger = new Logger(ModuleServices.class);

    public static void register(Context applicationContext) {
        smRootContext = applicationContext;
    }

    public static void unregister(Context applicationContext) {
        smRootContext = null;
    }

    /**
     * Both lookups are by name. A module that cannot be created, or a registered service that does
     * not implement or extend cls, falls through to the stub proxy.
     */
    public static synchronized <T> T moduleService(String moduleName, String serviceName, Class cls) {

        BaseModule module = smModulesMap.get(moduleName);

        if (module == null) {
            module = createModuleInstance(moduleName);
        }


        if (module != null) {
            Object object = module.findService(serviceName);

            if (object != null && cls.isAssignableFrom(object.getClass())) {
                return (T) object;
            }
        }

        return (T) createEmptyService(cls);
    }

    public static synchronized <T> T moduleService(Class cls) {
        if (cls == null) {
            throw new NullPointerException("class can not be null!");
        }
        // Uses the simple class name as both module name and service name, so
        // moduleService(PayService.class) loads com.modules.PayService and asks it for service
        // "PayService".
        return moduleService(cls.getSimpleName(), cls);
    }

    private static BaseModule createModuleInstance(String moduleName) {
        final String adapterName = String.format("com.modules.%s", moduleName);

        Object inst = Reflection.createInstance(adapterName);

        try {
            if (inst != null) {
                // A class that is not a BaseModule throws ClassCastException here; the catch below
                // logs it and null is returned.
                BaseModule module = (BaseModule) inst;

                if (module != null) {

                    // load runs before the module is cached, so if load throws, nothing is stored
                    // and the next request tries again.
                    module.load(smRootContext);

                    smModulesMap.put(moduleName, module);

                    return module;

                } else {
                    throw smLogger.NullPointerExceptionFormat("module : %s is not implements BaseModule class!", moduleName);
                }

            } else {
                smLogger.eFormat("module adapters for : %s is not registered!", moduleName);
            }

        } catch (Exception e) {

            if (e instanceof ClassNotFoundException) {
                smLogger.eFormat("module : %s is not exists or module class does not implements IModule!", moduleName);
            } else {
                smLogger.e(e.getMessage());
            }

        }

        return null;
    }

    private static Object createEmptyService(Class cls) {
        final String className = cls.getName();
        ClassLoader classLoader = cls.getClassLoader();

        // Proxy.newProxyInstance accepts only interfaces, so cls must be an interface or this
        // throws IllegalArgumentException. A stub method with a primitive return type throws
        // NullPointerException when its null result is unboxed.
        Object proxy = Proxy.newProxyInstance(classLoader, new Class[]{cls}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                smLogger.eFormat("service target in class : %s is not registered!", className);
                return null;
            }
        });


        return proxy;
    }

    public static synchronized <T> T moduleService(String moduleName, Class cls) {
        return moduleService(moduleName, cls.getSimpleName(), cls);
    }

    /**
     * The Uri is checked through its builder before the ModuleUri is built, so a malformed one is
     * rejected with a log line before its query is parsed.
     */
    public static synchronized Object performModuleServiceByUrl(Uri uri) {

        ModuleUri.Builder builder = ModuleUri.build(uri);

        if (!builder.verify()) {
            smLogger.eFormat("perform a ModuleService by url : %s failed! ", uri.toString());
            return null;
        }

        return performModuleServiceByUrl(builder.build());

    }

    public static synchronized Object performModuleServiceByUrl(ModuleUri moduleUri) {
        return performModuleServiceByUrl(null, moduleUri);
    }

    public static synchronized Object performModuleServiceByUrl(Activity activity, ModuleUri moduleUri) {

        if (!moduleUri.verify()) {
            smLogger.eFormat("perform a ModuleService by url : %s failed! ", moduleUri.toString());
            return null;
        }

        String moduleName = moduleUri.getModuleName();

        BaseModule module = smModulesMap.get(moduleName);

        if (module == null) {
            module = createModuleInstance(moduleName);
        }

        if (module == null) {
            smLogger.eFormat("perform a ModuleService by url : %s failed! module: %s is not exists!", moduleUri.toString(), moduleName);
            return null;
        }

        String methodName = moduleUri.getMethodName();

        //模块方法不存在
        if (!module.canPerformMethod(methodName)) {
            smLogger.eFormat("perform a ModuleService by url : %s failed! method: %s is not exists!", moduleUri.toString(), methodName);
            return null;
        }

        // The service object is only checked for presence; the call below goes to the module
        // itself, not to the service.
        Object service = module.findService(moduleUri.getServiceName());
        if (service != null) {

            Class<?> callClass = module.getClass();

            try {
                // getMethod finds only public methods, inherited ones included, whose parameters
                // are (Activity, Session) when an activity is given, else the single Session. If
                // there is none, NoSuchMethodException is printed and null is returned.
                Method method = activity != null ? callClass.getMethod(methodName, Activity.class, Session.class)
                        : callClass.getMethod(methodName, Session.class);

                if (method != null) {
                    Class[] paramTypes = method.getParameterTypes();

                    if (activity != null) {

                        //存在Activity参数
                        if (paramTypes.length == 2 && paramTypes[0].isAssignableFrom(Activity.class) && paramTypes[1] == Session.class) {
                            Session session = moduleUri.getSession();
                            smLogger.v(String.format("call module: %s method: %s params: %s ", moduleName, methodName, moduleUri.getParamers()));
                            return method.invoke(module, activity, session);

                        } else {
                            smLogger.eFormat("perform a ModuleService by url : %s failed! method: %s is legally!!", moduleUri.toString(), methodName);
                        }

                    } else {

                        //无Activity参数
                        if (paramTypes.length == 1 && paramTypes[0] == Session.class) {
                            Session session = moduleUri.getSession();
                            smLogger.v(String.format("call module: %s method: %s params: %s ", moduleName, methodName, moduleUri.getParamers()));
                            return method.invoke(module, session);

                        } else {
                            smLogger.eFormat("perform a ModuleService by url : %s failed! method: %s is legally!!", moduleUri.toString(), methodName);
                        }
                    }
                } else {
                    smLogger.eFormat("perform a ModuleService by url : %s failed! method: %s is not exists!", moduleUri.toString(),  methodName);
                }

            } catch (NoSuchMethodException e) {
                // A reflective failure, including an exception thrown inside the invoked method
                // (which arrives wrapped as InvocationTargetException), is printed and ends in the
                // null return below, just like a method that returns null.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        } else {
            smLogger.eFormat("perform a ModuleService by url : %s failed!", moduleUri.toString());
        }

        return null;
    }

    /**
     *
     * @param moduleName 要移除的模块名
     */
    public static synchronized void removeModule(String moduleName) {
        
        // After removal, the next request for this name creates and loads a new instance through
        // createModuleInstance.
        BaseModule module = smModulesMap.remove(moduleName);

        if (module != null) {
            module.unload(smRootContext);
            smLogger.vFormat("remove module: %s success!", moduleName);
        }
    }
}
