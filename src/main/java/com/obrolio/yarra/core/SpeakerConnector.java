/*
 * Declares the search for a speaker: findSpeaker suspends and resolves to a ConnectOutcome. Linked
 * carries the SpeakerConnection to connect through next. Disconnected, TimedOut and Cancelled are
 * stateless singletons, so callers can tell them apart by identity or with instanceof.
 */
package com.obrolio.yarra.core;

import kotlin.coroutines.experimental.Continuation;
import kotlin.jvm.internal.Intrinsics;

public interface SpeakerConnector {
    Object findSpeaker(Continuation<? super ConnectOutcome> continuation);

    public static abstract class ConnectOutcome {
        private ConnectOutcome() {
        }

        /**
         * Takes an unused Void argument and delegates to the private constructor; each nested
         * outcome passes null.
         */
        public ConnectOutcome(Void marker) {
            this();
        }

        public static final class Disconnected extends SpeakerConnector.ConnectOutcome {
            public static final SpeakerConnector.ConnectOutcome.Disconnected INSTANCE = new SpeakerConnector.ConnectOutcome.Disconnected();

            private Disconnected() {
                super(null);
            }
        }

        public static final class TimedOut extends SpeakerConnector.ConnectOutcome {
            public static final SpeakerConnector.ConnectOutcome.TimedOut INSTANCE = new SpeakerConnector.ConnectOutcome.TimedOut();

            private TimedOut() {
                super(null);
            }
        }

        public static final class Cancelled extends SpeakerConnector.ConnectOutcome {
            public static final SpeakerConnector.ConnectOutcome.Cancelled INSTANCE = new SpeakerConnector.ConnectOutcome.Cancelled();

            private Cancelled() {
                super(null);
            }
        }

        /**
         * The only outcome carrying data. A SpeakerApi is reached only later, through connect on
         * this connection returning Connected.
         */
        public static final class Linked extends SpeakerConnector.ConnectOutcome {
            private final SpeakerConnection speakerConnection;

            public final SpeakerConnection getSpeakerConnection() {
                return this.speakerConnection;
            }

            public Linked(SpeakerConnection speakerConnection) {
                super(null);
                Intrinsics.checkParameterIsNotNull(speakerConnection, "speakerConnection");
                this.speakerConnection = speakerConnection;
            }
        }
    }
}
