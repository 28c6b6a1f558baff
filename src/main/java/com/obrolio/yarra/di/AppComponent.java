/*
 * Interface for the app-wide dependencies, plus a static Holder for the one installed instance.
 * Holder.getInstance throws an uninitialized-property exception until setInstance has been called,
 * and setInstance rejects null.
 */
package com.obrolio.yarra.di;

import com.obrolio.yarra.core.AudioSettingsViewModel;
import com.obrolio.yarra.core.AvailabilityChecker;
import com.obrolio.yarra.core.SpeakerConnector;

import kotlin.coroutines.experimental.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public interface AppComponent {
    Holder HOLDER = Holder.INSTANCE;

    AudioSettingsViewModel getStore();

    SpeakerConnector getSpeakerConnector();

    AvailabilityChecker getAvailabilityChecker();

    CoroutineContext getUiContext();

    final class Holder {
        /**
         * Public static field. setInstance is the route that checks for null.
         */
        public static AppComponent instance;
        static final Holder INSTANCE = new Holder();

        private Holder() {
        }

        public final AppComponent getInstance() {
            AppComponent result = instance;
            if (result == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
            }
            return result;
        }

        public final void setInstance(AppComponent app) {
            Intrinsics.checkParameterIsNotNull(app, "<set-?>");
            instance = app;
        }
    }
}
