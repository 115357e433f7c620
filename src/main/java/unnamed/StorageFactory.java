/*
 * Supplies Koin definitions for named preference stores. invoke resolves the Android Context from
 * the given Scope and passes it to AppModule.providePreferences with a store name: "User" for
 * userInstance (switchId 0) and "Words" for wordsInstance (switchId 1). Both branches null-check
 * the scope and then the parameters before touching the scope.
 */
package unnamed;

import android.content.Context;

import app.di.AppModule;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class StorageFactory extends Lambda implements Function2 {
    public static final StorageFactory userInstance = new StorageFactory(0);
    public static final StorageFactory wordsInstance = new StorageFactory(1);
    public final int switchId;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (switchId) {
            case 0: {
                Scope receiver = (Scope) obj;
                DefinitionParameters parameters = (DefinitionParameters) obj2;
                if (receiver != null) {
                    if (parameters != null) {
                        // The store name is the only difference between the branches, and the
                        // parameters object is checked but never read.
                        return AppModule.providePreferences((Context)receiver.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), "User");
                    }
                    Intrinsics.throwParameterIsNullException("it");
                    throw null;
                }
                Intrinsics.throwParameterIsNullException("$receiver");
                throw null;
            }
            case 1: {
                Scope receiver2 = (Scope) obj;
                DefinitionParameters parameters2 = (DefinitionParameters) obj2;
                if (receiver2 != null) {
                    if (parameters2 != null) {
                        return AppModule.providePreferences((Context)receiver2.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), "Words");
                    }
                    Intrinsics.throwParameterIsNullException("it");
                    throw null;
                }
                Intrinsics.throwParameterIsNullException("$receiver");
                throw null;
            }
            default: {
                // Any switchId other than 0 or 1 throws a NullPointerException.
                throw null;
            }
        }
    }

    public StorageFactory(int n) {
        // Arity 2 matches the Scope and DefinitionParameters pair that Koin passes.
        super(2);
        switchId = n;
    }
}
