/*
 * Shows a full-screen loading dialog that cannot be cancelled, with a looping Lottie animation and
 * a message picked by each show*Loading method, and dismisses it in hideLoading. The dialog and an
 * exit-confirmation toast are each created lazily on first use and then reused, so each show call
 * only swaps the text and shows the same dialog. While the dialog is up, the back key goes through
 * handleBackKey. A first release shows the toast when notifications are enabled. A release while
 * the toast is visible, or any release with notifications off, finishes the activity.
 */
package com.obrolio.yarra.features.loading;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.v4.app.NotificationManagerCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.obrolio.yarra.panelactions.PanelListener;
import com.obrolio.yarra.qa.R;

/**
 * Lint flags a makeText result that is not shown right away; here the toast is built in the lazy
 * below and only shown later from handleBackKey.
 */
@SuppressLint("ShowToast")
public final class LoadingOverlayView implements PanelListener
{
  private final Activity activity;

  private final Resources resources;

  private final ViewGroup rootView;

  /**
   * Created on the first getExitToast call, so no toast exists until back is first released over
   * the dialog.
   */
  private final Lazy exitToast$delegate;

  /**
   * Built on the first getDialog call and reused by every show and hide call, so hideLoading on a
   * never-shown overlay still creates the dialog before dismissing it.
   */
  private final Lazy dialog$delegate;

  public LoadingOverlayView(final Activity activity, final Resources resources, final ViewGroup rootView)
  {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    Intrinsics.checkParameterIsNotNull(resources, "resources");
    Intrinsics.checkParameterIsNotNull(rootView, "rootView");
    this.activity = activity;
    this.resources = resources;
    this.rootView = rootView;
    this.exitToast$delegate = LazyKt.lazy((Function0)new Function0<Toast>() {
      @Override
      public final Toast invoke() {
        return Toast.makeText(LoadingOverlayView.this.rootView.getContext(), R.string.exit_confirm_toast_message, Toast.LENGTH_SHORT);
      }
    });
    this.dialog$delegate = LazyKt.lazy((Function0)new Function0<Dialog>() {
      @Override
      public final Dialog invoke() {
        final Dialog dialog = new Dialog(LoadingOverlayView.this.rootView.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must come after requestWindowFeature, which Android rejects once content has been set.
        dialog.setContentView(R.layout.loading_overlay);
        ((LottieAnimationView)dialog.findViewById(com.obrolio.yarra.R.id.lottieAnimationView)).loop(true);
        // MATCH_PARENT plus the transparent background lets the overlay cover the whole screen
        // without the default dialog frame.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back presses and outside touches no longer close the dialog, which leaves the key
        // listener below as the only back handling.
        dialog.setCancelable(false);
        dialog.setOnKeyListener((DialogInterface.OnKeyListener)new DialogInterface.OnKeyListener() {
          @Override
          public final boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent event) {
            final LoadingOverlayView overlay = LoadingOverlayView.this;
            Intrinsics.checkExpressionValueIsNotNull(event, "event");
            return overlay.handleBackKey(keyCode, event);
          }
        });
        return dialog;
      }
    });
  }

  private final void showMessage(final int messageResId)
  {
    // Finds the text view inside the dialog's own layout, so this lookup also forces the lazy
    // dialog into being.
    final TextView messageTextView = (TextView)this.getDialog().findViewById(com.obrolio.yarra.R.id.messageTextView);
    Intrinsics.checkExpressionValueIsNotNull(messageTextView, "dialog.messageTextView");
    messageTextView.setText((CharSequence)this.resources.getString(messageResId));
    // Consecutive show calls just change the text of this one dialog; no hide is needed between
    // messages.
    this.getDialog().show();
  }

  private final boolean handleBackKey(final int keyCode, final KeyEvent event)
  {
    // Only the release of back is handled; the press and every other key return false and fall
    // through to the dialog's default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
    {
      // if the toast is currently displayed, we assume if the back button is pressed
      // that the user is confirming their exit
      final Toast exitToast = this.getExitToast();
      Intrinsics.checkExpressionValueIsNotNull(exitToast, "exitToast");
      final View view = exitToast.getView();
      Intrinsics.checkExpressionValueIsNotNull(view, "exitToast.view");
      // True while the toast from an earlier back release is still on screen, which counts as
      // confirming the exit.
      if (view.isShown())
      {
        this.getExitToast().cancel();
      }
      else
      {
        // With notifications disabled the toast step is skipped, and this first release goes
        // straight to finishing the activity.
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.rootView.getContext());
        if (notificationManager.areNotificationsEnabled())
        {
          this.getExitToast().show();
          return true;
        }
      }
      // Reached after a confirmed second release or when the toast was skipped; returning true
      // marks the key as consumed.
      this.activity.finish();
      return true;
    }
    return false;
  }

  private final Toast getExitToast()
  {
    final Lazy lazy = this.exitToast$delegate;
    return (Toast)lazy.getValue();
  }

  private final Dialog getDialog()
  {
    final Lazy lazy = this.dialog$delegate;
    return (Dialog)lazy.getValue();
  }

  public void showSettingsLoading()
  {
    this.showMessage(R.string.loading_overlay_settings);
  }

  public void showPresetLoading()
  {
    this.showMessage(R.string.loading_overlay_preset);
  }

  public void showResettingEqualizerLoading()
  {
    this.showMessage(R.string.loading_overlay_resetting_equalizer);
  }

  @Override
  public void showFindingLoading()
  {
    this.showMessage(R.string.loading_overlay_finding);
  }

  @Override
  public void showConnectingLoading()
  {
    this.showMessage(R.string.loading_overlay_connecting);
  }

  @Override
  public void hideLoading()
  {
    this.getDialog().dismiss();
  }
}
