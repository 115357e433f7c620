/*
 * Builds Retrofit instances as Koin definitions. invoke takes the resolving Scope and the
 * definition parameters, gets an OkHttpClient and a Moshi from that scope, and sets them as the
 * call factory and the JSON converter. The two shared instances differ only in the base URL.
 * defaultInstance (switchId 0) uses a fixed address, while configuredInstance (switchId 1) reads
 * GlobalConfig.getUserBaseUrl() from the scope each time it is invoked.
 */
package unnamed;

import java.util.Objects;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import com.squareup.moshi.Moshi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

import com.eldavo.task.data.GlobalConfig;

public final class RetrofitFactory extends Lambda<Retrofit> implements Function2<Scope, DefinitionParameters, Retrofit> {
  // 0: fixed base URL, 1: base URL taken from GlobalConfig
  public final int switchId;
  /**
   * With switchId 0, the base URL is fixed.
   */
  public static final RetrofitFactory defaultInstance = new RetrofitFactory(0);

  /**
   * With switchId 1, the base URL comes from GlobalConfig at build time.
   */
  public static final RetrofitFactory configuredInstance = new RetrofitFactory(1);

  @Override
  public final Retrofit invoke(Scope obj, DefinitionParameters obj2) {
    switch (this.switchId) {
      case 1:
        Scope receiver = (Scope) obj;
            DefinitionParameters it = (DefinitionParameters) obj2;
            // The receiver is checked before the parameters, so a call with both null reports
            // "$receiver".
            if (receiver != null) {
          if (it != null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            // If the scope returns a null client, the call fails with "client == null" before
            // anything is configured.
            builder.callFactory(Objects.requireNonNull((Call.Factory) Objects.requireNonNull((OkHttpClient) receiver.get(Reflection.getOrCreateKotlinClass(OkHttpClient.class), null, null), "client == null"), "factory == null"));
            // The URL is read on every invoke, but a built Retrofit keeps the URL it was given.
            // Retrofit rejects a base URL whose path does not end in "/", so the configured value
            // must end that way.
            builder.baseUrl(((GlobalConfig) receiver.get(Reflection.getOrCreateKotlinClass(GlobalConfig.class), null, null)).getUserBaseUrl());
            Moshi moshi = (Moshi) receiver.get(Reflection.getOrCreateKotlinClass(Moshi.class), null, null);
            // A missing Moshi fails with "moshi == null" before the converter factory is created.
            if (moshi != null) {
              MoshiConverterFactory readFactory = MoshiConverterFactory.create(moshi);
              builder.addConverterFactory(Objects.requireNonNull(readFactory, "factory == null"));
              return builder.build();
            } else {
              throw new NullPointerException("moshi == null");
            }
          }
          // The parameters object is only null-checked and never read.
          Intrinsics.checkNotNullParameter(null, "it");
          throw null;
        }
        Intrinsics.checkNotNullParameter(null, "$receiver");
        throw null;
      case 0:
        Scope receiver2 = (Scope) obj;
            DefinitionParameters it2 = (DefinitionParameters) obj2;
            if (receiver2 != null) {
          if (it2 != null) {
            Retrofit.Builder builder2 = new Retrofit.Builder();
            builder2.callFactory(Objects.requireNonNull((Call.Factory) Objects.requireNonNull((OkHttpClient) receiver2.get(Reflection.getOrCreateKotlinClass(OkHttpClient.class), null, null), "client == null"), "factory == null"));
            builder2.baseUrl("https://backend.example/");
            Moshi moshi2 = (Moshi) receiver2.get(Reflection.getOrCreateKotlinClass(Moshi.class), null, null);
            if (moshi2 != null) {
              MoshiConverterFactory readFactory2 = MoshiConverterFactory.create(moshi2);
              builder2.addConverterFactory(Objects.requireNonNull(readFactory2, "factory == null"));
              return builder2.build();
            } else {
              throw new NullPointerException("moshi == null");
            }
          }
          Intrinsics.checkNotNullParameter(null, "it");
          throw null;
        }
        Intrinsics.checkNotNullParameter(null, "$receiver");
        throw null;
    }
    // Any switchId other than 0 or 1 ends here with a NullPointerException.
    throw null;
  }

  public RetrofitFactory(int i) {
        // Arity 2 matches the Scope and DefinitionParameters arguments.
        super(2);
        this.switchId = i;
    }
}
