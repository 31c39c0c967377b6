/*
 * Builds a ServerApi for Dagger by handing server preferences, a database helper, an HTTP error
 * handler adapter and an Android Context to AppModule.provideServerApi. create stores the module
 * and one Provider per dependency, and get resolves them and delegates to the static
 * provideServerApi. Nothing is cached here, so each get call runs the module method again.
 */
package com.elsanor.mobifitnessdemo.dagger;

import android.content.Context;

import com.elsanor.mobifitnessdemo.api.network.HttpErrorHandlerAdapter;
import com.elsanor.mobifitnessdemo.api.network.ServerApi;
import com.elsanor.mobifitnessdemo.database.DatabaseHelper;
import com.elsanor.mobifitnessdemo.domain.model.preferences.ServerPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideServerApiFactory implements Factory<ServerApi> {
    private final AppModule module;
    /**
     * The providers are stored unresolved, so no dependency is obtained until get runs.
     */
    private final Provider<ServerPrefs> serverPrefsProvider;
    private final Provider<DatabaseHelper> dbProvider;
    private final Provider<HttpErrorHandlerAdapter> httpErrorHandlerAdapterProvider;
    private final Provider<Context> contextProvider;

    public AppModule_ProvideServerApiFactory(AppModule module, Provider<ServerPrefs> serverPrefsProvider, Provider<DatabaseHelper> dbProvider, Provider<HttpErrorHandlerAdapter> httpErrorHandlerAdapterProvider, Provider<Context> contextProvider) {
        this.module = module;
        this.serverPrefsProvider = serverPrefsProvider;
        this.dbProvider = dbProvider;
        this.httpErrorHandlerAdapterProvider = httpErrorHandlerAdapterProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public ServerApi get() {
        // Arguments are evaluated left to right, so preferences, database, error adapter and
        // context are requested in that order before the module is called.
        return provideServerApi(module, serverPrefsProvider.get(), dbProvider.get(), httpErrorHandlerAdapterProvider.get(), contextProvider.get());
    }

    public static AppModule_ProvideServerApiFactory create(AppModule module, Provider<ServerPrefs> serverPrefsProvider, Provider<DatabaseHelper> dbProvider, Provider<HttpErrorHandlerAdapter> httpErrorHandlerAdapterProvider, Provider<Context> contextProvider) {
        return new AppModule_ProvideServerApiFactory(module, serverPrefsProvider, dbProvider, httpErrorHandlerAdapterProvider, contextProvider);
    }

    public static ServerApi provideServerApi(AppModule instance, ServerPrefs serverPrefs, DatabaseHelper db, HttpErrorHandlerAdapter httpErrorHandlerAdapter, Context context) {
        // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
        // a missing ServerApi fails here instead of at the point of use.
        return Preconditions.checkNotNullFromProvides(instance.provideServerApi(serverPrefs, db, httpErrorHandlerAdapter, context));
    }
}
