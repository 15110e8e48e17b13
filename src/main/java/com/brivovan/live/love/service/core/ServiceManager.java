package com.brivovan.live.love.service.core;

import android.app.Application;

/**
 * Start of the app's services, the interfaces marked @BindService (GiftService ...). ServiceClient
 * binds each one to its implementation on first use, once login has opened the stores they read;
 * init keeps the application they run in.
 */
public class ServiceManager {

    private static final ServiceManager instance = new ServiceManager();
    private Application application;

    public static ServiceManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }
}
