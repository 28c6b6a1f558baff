/*
 * Links a near/far radio group to a speaker-distance presenter in both directions. A user's pick
 * becomes a Proximity passed to the presenter's setDistanceFromSpeaker, and the presenter's call
 * back into setDistanceFromSpeaker here checks the button and resizes the listener picture. That
 * resize sets two values on the dragging view: an arc spacing read from dimension resources and a
 * head scale. The presenter is created lazily from this delegate and the store's distance, then
 * attached on ON_START and detached on ON_STOP.
 */
package com.obrolio.yarra.features.listeners.distance;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.res.Resources;
import android.widget.RadioGroup;

import com.obrolio.yarra.core.Proximity;
import com.obrolio.yarra.di.ComponentKt;
import com.obrolio.yarra.speakerdistance.SpeakerDistancePresenter;
import com.obrolio.yarra.speakerdistance.SpeakerDistanceView;
import com.obrolio.yarra.qa.R;
import com.obrolio.yarra.views.ListenerPositionDraggingView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class DistanceFromSpeakerViewDelegate implements LifecycleObserver, SpeakerDistanceView {

   static final KProperty[] presenterDelegates = {Reflection.property1(new PropertyReference1Impl(
         Reflection.getOrCreateKotlinClass(DistanceFromSpeakerViewDelegate.class), "presenter",
         "getPresenter()Lcom/obrolio/yarra/presentation/listeners/distance/DistanceFromSpeakerPresenter;"))};

   private final RadioGroup distanceRadioGroup;
   private final ListenerPositionDraggingView listenerPositionView;
   /**
    * Used only to read the arc spacing dimensions.
    */
   private final Resources resources;
   private final Lazy presenterLazy;


   private final SpeakerDistancePresenter getPresenter() {
      Lazy lazy = presenterLazy;
      KProperty presenterDelegate = presenterDelegates[0];
      // The first call runs createPresenter, which needs the shared component and store ready;
      // every later call returns the same presenter.
      return (SpeakerDistancePresenter)lazy.getValue();
   }

   public static final SpeakerDistancePresenter presenterOf(DistanceFromSpeakerViewDelegate delegate) {
      return delegate.getPresenter();
   }


   public DistanceFromSpeakerViewDelegate(RadioGroup distanceFromSpeakerRadioGroup, ListenerPositionDraggingView listenerPositionDraggingView, Resources resources) {
      this.distanceRadioGroup = distanceFromSpeakerRadioGroup;
      this.listenerPositionView = listenerPositionDraggingView;
      this.resources = resources;
      Lazy lazy = LazyKt.lazy(new Function0() {
         @Override
         public Object invoke() {
            return this.createPresenter();
         }

         public final SpeakerDistancePresenter createPresenter() {
            return new SpeakerDistancePresenter(DistanceFromSpeakerViewDelegate.this, ComponentKt.getComponent().getStore().getDistance());
         }
      });
      presenterLazy = lazy;
      // The listener is set at once, but the presenter is only built when a selection changes or
      // when onStart first asks for it.
      this.setupListener();
   }

   private final void setupListener() {
      this.distanceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
         @Override
         public final void onCheckedChanged(RadioGroup group, int checkedId) {
            Proximity distance;
            // Only the far and near ids map to a Proximity; any other id throws, including -1 from
            // a cleared selection.
            switch(checkedId) {
            case R.id.distanceFarRadioButton:
               distance = Proximity.FAR;
               break;
            case R.id.distanceNearRadioButton:
               distance = Proximity.NEAR;
               break;
            default:
               throw new IllegalArgumentException("Invalid distance from speaker RadioButton with id: " + checkedId + ' ');
            }

            presenterOf(DistanceFromSpeakerViewDelegate.this).setDistanceFromSpeaker(distance);
         }
      });
   }

   private final void checkDistanceButton(Proximity  distance) {
      int button;
      switch(distance) {
      case FAR:
         button = R.id.distanceFarRadioButton;
         break;
      case NEAR:
         button = R.id.distanceNearRadioButton;
         break;
      default:
         // Reached only by a Proximity constant other than FAR and NEAR; a null argument fails at
         // the switch itself.
         throw new NoWhenBranchMatchedException();
      }

      // If the selection changes, this fires the listener, which hands the same distance back to
      // the presenter.
      this.distanceRadioGroup.check(button);
   }

   private final void applyArcDistance(Proximity distance) {
      float spaceBetweenArcs = this.arcDistanceFor(distance);
      this.listenerPositionView.setDesiredDistanceBetweenArcs(spaceBetweenArcs);
   }

   private final void applyHeadScale(Proximity distance) {
      float scale = this.headScaleFor(distance);
      this.listenerPositionView.setDesiredHeadScale(scale);
   }

   private final float arcDistanceFor(Proximity distance) {
      Resources res;
      int dimenId;
      switch(distance) {
      case FAR:
         res = this.resources;
         dimenId = R.dimen.arc_distance_far;
         break;
      case NEAR:
         res = this.resources;
         dimenId = R.dimen.arc_distance_near;
         break;
      default:
         throw new NoWhenBranchMatchedException();
      }

      // getDimension returns the resource value converted to pixels for the current display, as a
      // float.
      return res.getDimension(dimenId);
   }

   private final float headScaleFor(Proximity distance) {
      float scale;
      switch(distance) {
      case FAR:
         // FAR draws heads at natural size; NEAR enlarges them by 30 percent, to 1.3 times.
         scale = 1.0F;
         break;
      case NEAR:
         scale = 1.3F;
         break;
      default:
         throw new NoWhenBranchMatchedException();
      }

      return scale;
   }

   @OnLifecycleEvent(
      Lifecycle.Event.ON_START
   )
   private final void onStart() {
      SpeakerDistancePresenter presenter = getPresenter();
      // Calling attach here and detach in onStop limits the presenter's work to the started state.
      presenter.attach();
   }

   @OnLifecycleEvent(
           Lifecycle.Event.ON_STOP
   )
   private final void onStop() {
      SpeakerDistancePresenter presenter = getPresenter();
      presenter.detach();
   }

   @Override
   public void setDistanceFromSpeaker(Proximity distanceFromSpeaker) {
      // The button is checked first, then the spacing and head scale are set, all from the same
      // Proximity.
      this.checkDistanceButton(distanceFromSpeaker);
      this.applyArcDistance(distanceFromSpeaker);
      this.applyHeadScale(distanceFromSpeaker);
   }

}
