/*
 * Links a radio group of one, two or three listeners to a presenter in both directions. A user's
 * pick becomes a count passed to setCount, and the presenter's call to showListenerCount checks
 * the matching button and redraws the listener view. The presenter is built on first use from this
 * delegate and the store's listener count, and it observes only between ON_START and ON_STOP.
 */
package com.obrolio.yarra.features.listeners.count;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.obrolio.yarra.di.ComponentKt;
import com.obrolio.yarra.listeners.ListenerCountPresenter;
import com.obrolio.yarra.listeners.ListenerCountView;
import com.obrolio.yarra.qa.R;
import com.obrolio.yarra.views.ListenerPositionDraggingView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ListenerCountViewDelegate implements LifecycleObserver, ListenerCountView {

   static final KProperty[] presenterDelegates = {Reflection.property1(new PropertyReference1Impl(
         Reflection.getOrCreateKotlinClass(ListenerCountViewDelegate.class), "presenter",
         "getPresenter()Lcom/obrolio/yarra/presentation/listeners/count/ListenerCountPresenter;"))};

   private final RadioGroup listenerCountRadioGroup;
   private final ListenerPositionDraggingView listenerPositionView;
   /**
    * The first getValue runs createPresenter; later calls return that same instance.
    */
   private final Lazy presenterLazy;

   private final ListenerCountPresenter getPresenter() {
      Lazy lazy = presenterLazy;
      KProperty presenterDelegate = presenterDelegates[0];
      return (ListenerCountPresenter)lazy.getValue();
   }

   /**
    * Lets the anonymous radio listener reach the private presenter getter.
    */
   public static final ListenerCountPresenter presenterOf(ListenerCountViewDelegate of) {
      return of.getPresenter();
   }

   public ListenerCountViewDelegate(RadioGroup listenerCountRadioGroup, ListenerPositionDraggingView listenerPositionDraggingView) {
      this.listenerCountRadioGroup = listenerCountRadioGroup;
      this.listenerPositionView = listenerPositionDraggingView;
      Lazy lazy = LazyKt.lazy(new Function0() {
         @Override
         public Object invoke() {
            return this.createPresenter();
         }

         public final ListenerCountPresenter createPresenter() {
            return new ListenerCountPresenter(ListenerCountViewDelegate.this, ComponentKt.getComponent().getStore().getListenerCount());
         }
      });
      presenterLazy = lazy;
      // Runs before setupListener, so these checks raise no callbacks, push no counts to the
      // presenter and do not create it early.
      this.checkAllChildren();
      this.setupListener();
   }

   private final void setupListener() {
      this.listenerCountRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
         @Override
         public final void onCheckedChanged(RadioGroup group, int checkedId) {
            int listenerCount;
            // Cases are keyed by button id, not by count; any other id throws, including the -1 a
            // RadioGroup reports when its selection is cleared.
            switch(checkedId) {
            case R.id.oneListenerRadioButton:
               listenerCount = 1;
               break;
            case R.id.threeListenersRadioButton:
               listenerCount = 3;
               break;
            case R.id.twoListenersRadioButton:
               listenerCount = 2;
               break;
            default:
               throw new IllegalArgumentException("Invalid listener count RadioButton with id: " + checkedId + ' ');
            }

            presenterOf(ListenerCountViewDelegate.this).setCount(listenerCount);
         }
      });
   }

   // On API 23 and lower, checks every child radio button in turn.
   private final void checkAllChildren() {
      // Build.VERSION_CODES.M is API 23; on later versions the group is left as inflated. After
      // the loop the last child stays checked until the presenter shows the stored count.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
         ViewGroup viewGroup = this.listenerCountRadioGroup;
         int childCount = viewGroup.getChildCount();

         for(int index = 0; index < childCount; ++index) {
            View child = viewGroup.getChildAt(index);
            this.listenerCountRadioGroup.check(child.getId());
         }
      }

   }

   @OnLifecycleEvent(
      Lifecycle.Event.ON_START
   )
   private final void onStart() {
      // Paired with stopObserving below, so updates reach this view only while the lifecycle is
      // started.
      getPresenter().startObserving();
   }

   @OnLifecycleEvent(
      Lifecycle.Event.ON_STOP
   )
   private final void onStop() {
      getPresenter().stopObserving();
   }

   @Override
   public void showListenerCount(int count) {
      int viewId;
      // Counts outside 1 to 3 throw before any view is touched, so the group and the dragging view
      // are never left disagreeing.
      switch(count) {
      case 1:
         viewId = R.id.oneListenerRadioButton;
         break;
      case 2:
         viewId = R.id.twoListenersRadioButton;
         break;
      case 3:
         viewId = R.id.threeListenersRadioButton;
         break;
      default:
         throw new IllegalArgumentException("Unsupported listener count: " + count);
      }

      // If this button was not already checked, the group fires the listener above, which sends
      // the same count back through setCount.
      this.listenerCountRadioGroup.check(viewId);
      this.listenerPositionView.setListeners(count);
   }


}
