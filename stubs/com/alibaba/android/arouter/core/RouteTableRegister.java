package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

/**
 * Stand-in for ARouter's Gradle register plugin (arouter-register), which no Maven build can use: it
 * hands ARouter the route table that arouter-compiler wrote for this build (module "app"), as the
 * plugin's generated LogisticsCenter.loadRouterMap() does. Without it ARouter looks for the table by
 * scanning the APK's dex files, which a JVM run does not have. Like the plugin's code, it must run
 * before ARouter.init, whose last step looks up the interceptor service in these tables.
 */
public final class RouteTableRegister {

    private static final String ROUTES = "com.alibaba.android.arouter.routes.ARouter$$";

    private RouteTableRegister() {
    }

    public static synchronized void register() {
        // the app's table, and arouter-api's own (its interceptor service, which every navigation needs)
        for (String module : new String[]{"app", "arouterapi"}) {
            try {
                ((IRouteRoot) Class.forName(ROUTES + "Root$$" + module).getConstructor().newInstance()).loadInto(Warehouse.groupsIndex);
                ((IProviderGroup) Class.forName(ROUTES + "Providers$$" + module).getConstructor().newInstance()).loadInto(Warehouse.providersIndex);
            } catch (ReflectiveOperationException noTable) {
                // no @Route class in this module
            }
        }
        try {
            ((IInterceptorGroup) Class.forName(ROUTES + "Interceptors$$app").getConstructor().newInstance()).loadInto(Warehouse.interceptorsIndex);
        } catch (ReflectiveOperationException noInterceptors) {
            // the app declares no interceptor
        }
    }
}
