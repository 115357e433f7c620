package com.eldavo.task

import android.app.Application
import app.di.AppModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

class TaskApplication : Application(){

    override fun onCreate() {
        super.onCreate()
        // Koin must start before any component requests injected dependencies.
        startKoin {
            androidLogger()
            androidContext(this@TaskApplication)
            // Modules are registered together at startup, so definitions may depend on each other
            // across modules.
            modules(AppModule.appModule, AppModule.networkModule, AppModule.rootModule)
        }
    }

}
