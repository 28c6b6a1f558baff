/*
 * Acts as the view side of the advanced settings screen: it holds the settings icon, a lazily
 * built popup window and reset dialog, and the last values the presenter pushed through the
 * AdvancedSettingsView methods. Lifecycle start and stop attach and detach the presenter.
 * Presenter callbacks such as showAutoPower only store values in fields; the controls are
 * refreshed from those fields when the icon is tapped, just before onOpen. Control changes flow
 * back through the popup listeners to the same lazy presenter, and close() drops the activity that
 * the dialog and window need when they are first built.
 */
package com.obrolio.yarra.features.settings;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.obrolio.yarra.di.ComponentKt;
import com.obrolio.yarra.advancedsettings.AdvancedSettingsView;
import com.obrolio.yarra.advancedsettings.AdvancedSettingsPresenter;
import com.obrolio.yarra.qa.R;
import com.obrolio.yarra.ui.DisplayExtKt;

public final class SettingsViewDelegate implements LifecycleObserver, AdvancedSettingsView, AutoCloseable {
   /**
    * Property descriptors for the five lazy fields, indexed in getter order from 0 for the
    * presenter to 4 for the seek-bar listener.
    */
   static final KProperty[] delegatedProperties = new KProperty[]{
      (KProperty)Reflection.property1(
         new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SettingsViewDelegate.class), "presenter", "getPresenter()Lcom/obrolio/yarra/presentation/settings/SettingsPresenter;")
      ),
      (KProperty)Reflection.property1(
         new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SettingsViewDelegate.class), "resetSettingsDialog", "getResetSettingsDialog()Landroid/support/v7/app/AlertDialog;")
      ),
      (KProperty)Reflection.property1(
         new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SettingsViewDelegate.class), "popupView", "getPopupView()Landroid/view/View;")
      ),
      (KProperty)Reflection.property1(
         new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SettingsViewDelegate.class), "popupWindow", "getPopupWindow()Landroid/widget/PopupWindow;")
      ),
      (KProperty)Reflection.property1(
         new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SettingsViewDelegate.class), "subwooferVolumeSeekBarChangeListener", "getSubwooferVolumeSeekBarChangeListener()Lcom/obrolio/yarra/features/settings/SettingsViewDelegate$subwooferVolumeSeekBarChangeListener$2$1;")
      )
   };
   /**
    * Created on first access with this view and eight values taken from the component's store;
    * shared by every listener in the popup.
    */
   private final Lazy presenter$delegate;
   private final Lazy resetSettingsDialog$delegate;
   private final Lazy popupView$delegate;
   /**
    * Built on first access from the popup view and needs a non-null activity at that moment.
    */
   private final Lazy popupWindow$delegate;
   private final Lazy subwooferVolumeSeekBarChangeListener$delegate;
   private final ViewGroup rootView;
   private final ImageView settingsImageView;
   /**
    * Nullable; read only while building the dialog and popup window, and cleared by close().
    */
   private AppCompatActivity activity;
   /**
    * Cached state pushed by the presenter; it is copied into the popup controls each time the
    * settings icon is tapped.
    */
   private int subwooferVolume;
   private boolean subwooferEnabled;
   private boolean autoPowerEnabled;
   private boolean cecStandbyEnabled;
   private boolean lockButtonsEnabled;

   @OnLifecycleEvent(Lifecycle.Event.ON_START)
   public final void onStart() {
      // The first start also creates the presenter through the lazy getter.
      this.getPresenter().attach();
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
   public final void onStop() {
      // Pairs with onStart; the presenter object stays created and is attached again on the next
      // start.
      this.getPresenter().detach();
   }

   public void showPopup() {
      // Worked example: a 48 px wide, 48 px tall icon and a content minimum width of 300 px give
      // offsets x = 48 - 300 = -252 and y = -48, so the popup starts at the icon's top and extends
      // to its left.
      PopupWindow popupWindow = this.getPopupWindow();
      View anchor = (View)this.settingsImageView;
      View contentView = this.getPopupWindow().getContentView();
      Intrinsics.checkExpressionValueIsNotNull(contentView, "popupWindow.contentView");
      // Align the popup's right edge with the settings icon, overlapping it vertically
      popupWindow.showAsDropDown(anchor, -contentView.getMinimumWidth() + this.settingsImageView.getWidth(), -this.settingsImageView.getHeight());
   }

   public void hidePopup() {
      // Builds the window first if it was never shown.
      this.getPopupWindow().dismiss();
   }

   public void showSubwooferVolume(int volume) {
      // Only stored; an open popup's seek bar keeps its old position until the icon is tapped
      // again.
      this.subwooferVolume = volume;
   }

   public void showAutoPower(boolean enabled) {
      this.autoPowerEnabled = enabled;
   }

   public void showCecStandby(boolean enabled) {
      this.cecStandbyEnabled = enabled;
   }

   /**
    * Mute disables and dims the slider at the next binding; the stored volume is left unchanged.
    */
   public void showMuted() {
      this.subwooferEnabled = false;
   }

   public void showUnmuted() {
      this.subwooferEnabled = true;
   }

   public void showResetSettingsDialog() {
      // The first call builds the dialog, which needs the activity to still be set.
      this.getResetSettingsDialog().show();
   }

   public void showLockButtons(boolean enabled) {
      this.lockButtonsEnabled = enabled;
   }

   public final void close() {
      // After this, building the dialog or popup window for the first time throws; instances
      // already built keep working.
      this.activity = (AppCompatActivity)null;
   }

   public SettingsViewDelegate(ViewGroup rootView, ImageView settingsImageView, AppCompatActivity activity) {
      Intrinsics.checkParameterIsNotNull(rootView, "rootView");
      Intrinsics.checkParameterIsNotNull(settingsImageView, "settingsImageView");
      this.rootView = rootView;
      this.settingsImageView = settingsImageView;
      this.activity = activity;
      // Store values are read only once, when the presenter is first created.
      this.presenter$delegate = LazyKt.lazy((Function0)(new Function0() {
         public final AdvancedSettingsPresenter createPresenter() {
            return new AdvancedSettingsPresenter(SettingsViewDelegate.this, ComponentKt.getComponent().getStore().getSubwooferVolume(), ComponentKt.getComponent().getStore().getMuted(), ComponentKt.getComponent().getStore().getAutoPower(), ComponentKt.getComponent().getStore().getCecStandby(), ComponentKt.getComponent().getStore().getLockButtons(), ComponentKt.getComponent().getStore().getLedColor(), ComponentKt.getComponent().getStore().getSyncEvents(), ComponentKt.getComponent().getStore().getResetSettingsEvents());
         }

         public Object invoke() {
            return this.createPresenter();
         }
      }));
      this.resetSettingsDialog$delegate = LazyKt.lazy((Function0)(new Function0() {
         public final AlertDialog createResetDialog() {
            AppCompatActivity currentActivity = SettingsViewDelegate.this.activity;
            // Throws NullPointerException if close() ran before the dialog was first needed.
            if (currentActivity == null) {
               Intrinsics.throwNpe();
            }

            Context context = (Context)currentActivity;
            // Only the positive button resets; the negative button has no listener, so it just
            // dismisses the dialog.
            return (new AlertDialog.Builder(context)).setPositiveButton(R.string.confirm, (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
               public final void onClick(DialogInterface dialog, int which) {
                  SettingsViewDelegate.this.getPresenter().resetSettings();
               }
            })).setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener)null).setTitle(R.string.reset_settings_dialog_title).setMessage(R.string.reset_settings_dialog_message).create();
         }

         public Object invoke() {
            return this.createResetDialog();
         }
      }));
      // PopupViewBuilder inflates the layout and attaches all control listeners.
      this.popupView$delegate = LazyKt.lazy((Function0)(new PopupViewBuilder(this)));
      this.popupWindow$delegate = LazyKt.lazy((Function0)(new Function0() {
         public final PopupWindow createPopupWindow() {
            // Focusable, so it takes focus while shown; together with outside touches being
            // allowed, tapping elsewhere dismisses it.
            PopupWindow popupWindow = new PopupWindow(SettingsViewDelegate.this.getPopupView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            AppCompatActivity currentActivity = SettingsViewDelegate.this.activity;
            if (currentActivity == null) {
               Intrinsics.throwNpe();
            }

            popupWindow.setBackgroundDrawable(currentActivity.getDrawable(R.drawable.popup_window_background));
            popupWindow.setOutsideTouchable(true);
            currentActivity = SettingsViewDelegate.this.activity;
            if (currentActivity == null) {
               Intrinsics.throwNpe();
            }

            // Elevation of 8 dp, converted to pixels for this activity.
            popupWindow.setElevation(DisplayExtKt.dpToPixels((Context)currentActivity, 8));
            return popupWindow;
         }

         public Object invoke() {
            return this.createPopupWindow();
         }
      }));
      // Also lazy, but the popup view asks for it while wiring the seek bar, so it exists once the
      // popup is built.
      this.subwooferVolumeSeekBarChangeListener$delegate = LazyKt.lazy((Function0)(new SubwooferListenerFactory(this)));
      // Defaults until the presenter reports: auto power and subwoofer enabled, the other flags
      // off and volume 0.
      this.autoPowerEnabled = true;
      this.subwooferEnabled = true;
      // Binding runs before onOpen, so the controls show the last stored values; the first tap
      // also builds the popup window, its view and, if needed, the presenter.
      this.settingsImageView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         public final void onClick(View it) {
            SettingsViewDelegate.this.bindSubwooferView();
            SettingsViewDelegate.this.bindAutoPowerView();
            SettingsViewDelegate.this.bindCecStandbyView();
            SettingsViewDelegate.this.bindLockButtonsView();
            SettingsViewDelegate.this.getPresenter().onOpen();
         }
      }));
   }

   private final AdvancedSettingsPresenter getPresenter() {
      Lazy lazy = this.presenter$delegate;
      KProperty property = delegatedProperties[0];
      // The first call runs the initializer set up in the constructor; later calls return the same
      // instance.
      return (AdvancedSettingsPresenter)lazy.getValue();
   }

   private final AlertDialog getResetSettingsDialog() {
      Lazy lazy = this.resetSettingsDialog$delegate;
      KProperty property = delegatedProperties[1];
      return (AlertDialog)lazy.getValue();
   }

   private final View getPopupView() {
      Lazy lazy = this.popupView$delegate;
      KProperty property = delegatedProperties[2];
      return (View)lazy.getValue();
   }

   private final PopupWindow getPopupWindow() {
      Lazy lazy = this.popupWindow$delegate;
      KProperty property = delegatedProperties[3];
      return (PopupWindow)lazy.getValue();
   }

   private final SubwooferSeekBarListener getSubwooferVolumeSeekBarChangeListener() {
      Lazy lazy = this.subwooferVolumeSeekBarChangeListener$delegate;
      KProperty property = delegatedProperties[4];
      return (SubwooferSeekBarListener)lazy.getValue();
   }

   private final void bindSubwooferView() {
      // Fetching the content view builds the popup window if this is the first open.
      View contentView = this.getPopupWindow().getContentView();
      Intrinsics.checkExpressionValueIsNotNull(contentView, "popupWindow.contentView");
      SeekBar seekBar = (SeekBar)contentView.findViewById(R.id.subwooferVolumeSeekBar);
      // setProgress triggers the seek-bar listener with fromUser false, which that listener
      // ignores.
      seekBar.setProgress(this.subwooferVolume);
      seekBar.setEnabled(this.subwooferEnabled);
      // When muted, the slider is disabled and drawn at quarter opacity.
      seekBar.setAlpha(this.subwooferEnabled ? 1.0F : 0.25F);
   }

   private final void bindAutoPowerView() {
      View contentView = this.getPopupWindow().getContentView();
      Intrinsics.checkExpressionValueIsNotNull(contentView, "popupWindow.contentView");
      CheckBox checkBox = (CheckBox)contentView.findViewById(R.id.autoPowerCheckBox);
      Intrinsics.checkExpressionValueIsNotNull(checkBox, "popupWindow.contentView.autoPowerCheckBox");
      // setChecked fires the check-box listener when the state changes, sending the same value
      // back to the presenter.
      checkBox.setChecked(this.autoPowerEnabled);
   }

   private final void bindCecStandbyView() {
      View contentView = this.getPopupWindow().getContentView();
      Intrinsics.checkExpressionValueIsNotNull(contentView, "popupWindow.contentView");
      CheckBox checkBox = (CheckBox)contentView.findViewById(R.id.cecStandbyCheckBox);
      Intrinsics.checkExpressionValueIsNotNull(checkBox, "popupWindow.contentView.cecStandbyCheckBox");
      checkBox.setChecked(this.cecStandbyEnabled);
   }

   private final void bindLockButtonsView() {
      View contentView = this.getPopupWindow().getContentView();
      Intrinsics.checkExpressionValueIsNotNull(contentView, "popupWindow.contentView");
      CheckBox checkBox = (CheckBox)contentView.findViewById(R.id.lockButtonsCheckBox);
      Intrinsics.checkExpressionValueIsNotNull(checkBox, "popupWindow.contentView.lockButtonsCheckBox");
      checkBox.setChecked(this.lockButtonsEnabled);
   }

   /**
    * These static accessors let the listener classes in this package reach private state of the
    * delegate.
    */
   public static final SubwooferSeekBarListener subwooferListenerOf(SettingsViewDelegate delegate) {
      return delegate.getSubwooferVolumeSeekBarChangeListener();
   }

   public static final ViewGroup rootViewOf(SettingsViewDelegate delegate) {
      return delegate.rootView;
   }

   public static final AdvancedSettingsPresenter presenterOf(SettingsViewDelegate delegate) {
      return delegate.getPresenter();
   }
}
