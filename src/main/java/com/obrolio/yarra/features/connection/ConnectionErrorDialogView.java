/*
 * Shows connection and Bluetooth failure messages in one alert dialog, which is built the first
 * time a message is shown and reused after that. Each ConnectionNavigator method passes a string
 * resource to showMessage. showMessage sets that text on the shared dialog and shows it. The
 * dialog cannot be cancelled, and its single button runs the retry action given to the
 * constructor. The activity supplies both the dialog's context and the resolved message text.
 */
package com.obrolio.yarra.features.connection;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.obrolio.yarra.connection.ConnectionNavigator;
import com.obrolio.yarra.qa.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ConnectionErrorDialogView implements ConnectionNavigator {

    private final AppCompatActivity activity;
    /**
     * LazyKt.lazy without a mode argument is synchronized, so the factory runs once and every
     * later read returns the same AlertDialog.
     */
    private final Lazy errorDialogLazy;

    /**
     * Reflection metadata describing the errorDialog property that errorDialogLazy backs;
     * getErrorDialog reads entry zero.
     */
    static final KProperty[] propertyDelegates = new KProperty[] {
            Reflection.property1(
                    new PropertyReference1Impl(
                            Reflection.getOrCreateKotlinClass(ConnectionErrorDialogView.class),
                            "errorDialog", "getErrorDialog()Landroid/support/v7/app/AlertDialog;")
            )
    };

    public ConnectionErrorDialogView(AppCompatActivity activity, Function0<Unit> retryAction) {
        this.activity = activity;
        // The retry action is captured here, so the dialog's button always runs the action
        // supplied at construction.
        errorDialogLazy = LazyKt.lazy(new ErrorDialogFactory(retryAction));
    }

    /**
     * Because there is one dialog, each call replaces the previous message text rather than
     * opening a second dialog.
     */
    private final void showMessage(int messageRes) {
        getErrorDialog().setMessage(activity.getString(messageRes));
        getErrorDialog().show();
    }

    /**
     * The first call builds the dialog through ErrorDialogFactory; later calls return the cached
     * instance.
     */
    private final AlertDialog getErrorDialog() {
        Lazy lazy = errorDialogLazy;
        KProperty property = propertyDelegates[0];
        return (AlertDialog) lazy.getValue();
    }

    /**
     * Static accessor through which the inner factory reaches the activity for its context.
     */
    public static final AppCompatActivity activityOf(ConnectionErrorDialogView view) {
        return view.activity;
    }

    /**
     * Each navigator method below only picks the string resource; showMessage does the rest.
     */
    @Override
    public void showSpeakerFindingTimeoutError() {
        this.showMessage(R.string.speaker_finding_timeout_dialog_message);
    }

    @Override
    public void showSpeakerFindingBluetoothNotEnabledError() {
        this.showMessage(R.string.speaker_finding_bluetooth_not_enabled_dialog_message);
    }

    @Override
    public void showSpeakerFindingError() {
        this.showMessage(R.string.speaker_finding_error_dialog_message);
    }

    @Override
    public void showSpeakerConnectionTimeoutError() {
        this.showMessage(R.string.speaker_connection_timeout_dialog_message);
    }

    @Override
    public void showSpeakerConnectionError() {
        this.showMessage(R.string.speaker_connection_error_dialog_message);
    }

    @Override
    public void showBluetoothEnablingTimeoutError() {
        this.showMessage(R.string.bluetooth_enabling_timeout_dialog_message);
    }

    @Override
    public void showBluetoothEnablingError() {
        this.showMessage(R.string.bluetooth_enabling_error_dialog_message);
    }

    @Override
    public void showBluetoothEnablingAirplaneModeError() {
        this.showMessage(R.string.bluetooth_enabling_airplane_mode_dialog_message);
    }

    @Override
    public void showBluetoothEnablingNotAvailableError() {
        this.showMessage(R.string.bluetooth_enabling_not_available_dialog_message);
    }

    /**
     * Zero-argument function handed to lazy; invoke builds the dialog the first time
     * errorDialogLazy is read.
     */
    final class ErrorDialogFactory extends Lambda implements Function0 {
        private final Function0<Unit> retryAction;

        ErrorDialogFactory(Function0<Unit> retryAction) {
            super(0);
            this.retryAction = retryAction;
        }

        @Override
        public Object invoke() {
            return this.createErrorDialog();
        }

        public final AlertDialog createErrorDialog() {
            // With setCancelable(false), back presses and outside touches do not dismiss the
            // dialog, so the retry button is the only way to close it.
            AlertDialog.Builder builder = (new AlertDialog
                    .Builder((Context) ConnectionErrorDialogView.activityOf(ConnectionErrorDialogView.this)))
                    .setTitle(R.string.error_dialog_title).setCancelable(false);

            // AlertDialog dismisses itself after a button click, so a later showMessage call shows
            // the same dialog again.
            return builder.setPositiveButton(R.string.retry, (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    retryAction.invoke();
                }
            })).create();
        }
    }
}
