package com.eldavo.task

import android.app.Application
import app.di.AppModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class TaskApplication : Application(){

    override fun onCreate() {
        super.onCreate()
        // Koin must start before any component requests injected dependencies.
        startKoin {
            // Koin 2.1 times module loading at INFO and DEBUG with a kotlin.time API this Kotlin no
            // longer has; ERROR level logs errors only and skips the timing.
            androidLogger(Level.ERROR)
            androidContext(this@TaskApplication)
            // Modules are registered together at startup, so definitions may depend on each other
            // across modules.
            modules(AppModule.appModule, AppModule.networkModule, AppModule.rootModule)
        }
    }

}
