/*
 * Resolves a service interface to an implementation. It reads the interface's @BindService class
 * name, creates that class by reflection, and caches the instance in a static map keyed by the
 * interface name, so later calls return the same object. If any step fails, the stack trace is
 * printed and a RuntimeException is thrown.
 */
package com.brivovan.live.keep.observer;

import java.util.HashMap;

public class ServiceClient {
    private static HashMap<String,Object> mServiceHashMap = new HashMap<>();

    public static <T> T getService(Class<T> service) {
        String serviceName = service.getName();
        Object serviceTmp = mServiceHashMap.get(serviceName);
        if(serviceTmp != null){
            return (T)serviceTmp;
        }
        BindService bindService = service.getAnnotation(BindService.class);
        if (bindService != null) {
            String realClassName = bindService.value();
            try {
                Class<?> cls = Class.forName(realClassName);
                // newInstance needs an accessible no-arg constructor. The cast to T is unchecked,
                // so a class that does not implement the interface fails with ClassCastException
                // at the caller.
                T realTmp = (T)cls.newInstance();
                mServiceHashMap.put(serviceName,realTmp);
                return realTmp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        throw new RuntimeException("未找到" + serviceName + "的实现");
    }
}
