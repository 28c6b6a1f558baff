/*
 * Drives a speaker button and a popup of sound-system and head-model choices, acting as the
 * SpatialView of a SpatialSettingsPresenter. A click on the button asks the presenter to show. The
 * SpatialView methods then scale the button, set its label, fill and check the popup's radio
 * groups, and open or dismiss the popup window. Radio choices the user makes in the popup go back
 * to the presenter. The presenter, popup view and popup window are each built on first use through
 * lazy providers, and the presenter is bound on ON_START and unbound on ON_STOP.
 */
package com.obrolio.yarra.features.speaker;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.obrolio.yarra.core.Proximity;
import com.obrolio.yarra.core.SoundSystem;
import com.obrolio.yarra.di.ComponentKt;
import com.obrolio.yarra.spatial.SpatialView;
import com.obrolio.yarra.spatial.SpatialSettingsPresenter;
import com.obrolio.yarra.qa.R;
import com.obrolio.yarra.ui.AndroidExtKt;
import com.obrolio.yarra.ui.DisplayExtKt;
import com.obrolio.yarra.ui.ViewExtKt;
import com.obrolio.yarra.views.PopupItemRadioButton;
import com.obrolio.yarra.views.SpeakerButton;

import java.util.Iterator;
import java.util.List;

/**
 * Serves three roles: lifecycle observer for presenter binding, view for the presenter, and
 * AutoCloseable to release the activity.
 */
public final class SpeakerViewDelegate implements LifecycleObserver, SpatialView, AutoCloseable {

    // Property metadata for the lazily initialized delegates below.
    static final KProperty[] $$delegatedProperties = {
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SpeakerViewDelegate.class), "presenter",
                    "getPresenter()Lcom/obrolio/yarra/presentation/speaker/SpeakerPresenter;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SpeakerViewDelegate.class), "popupView",
                    "getPopupView()Landroid/view/View;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SpeakerViewDelegate.class), "popupWindow",
                    "getPopupWindow()Landroid/widget/PopupWindow;"))};

    /**
     * Opens the popup on click, shows the current sound system name, is scaled by distance, and
     * anchors showAtLocation.
     */
    private final SpeakerButton speakerButton;
    /**
     * Not final so close can drop it. The lazy providers read it when the popup view and window
     * are first built, and setHeadModelIds reads it for each new radio button.
     */
    private AppCompatActivity activity;

    /**
     * Loaded once from dimension resources and used as the button's target scale for NEAR and FAR.
     */
    private final float nearScale;
    private final float farScale;

    /**
     * Button labels, resolved once in the constructor so each sound-system change only picks a
     * string.
     */
    private final String stereoText;
    private final String surroundText;

    /**
     * Each Lazy runs its provider on the first getter call and caches the result, so later calls
     * get the same instance.
     */
    private final Lazy presenter;

    private final Lazy popupView;

    /**
     * Built from getPopupView, so reading it also forces the popup view to be inflated.
     */
    private final Lazy popupWindow;

    /**
     * Keeps exactly one of the head-model group and the not-available text visible. The first call
     * inflates the popup if it was not yet built.
     */
    private void setHeadModelsVisible(boolean visible) {
        View view = getPopupView().findViewById(com.obrolio.yarra.R.id.headModelsRadioGroup);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);

        view = getPopupView().findViewById(com.obrolio.yarra.R.id.headModelsNotAvailableTextView);
        view.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Only resources and lazy wrappers are set up here. Nothing is inflated and no presenter
     * exists until a getter first runs.
     */
    public SpeakerViewDelegate(SpeakerButton speakerButton, AppCompatActivity activity) {
        this.speakerButton = speakerButton;
        this.activity = activity;
        nearScale = AndroidExtKt.loadFloatResource(this.activity, R.dimen.speaker_scale_near);
        farScale = AndroidExtKt.loadFloatResource(this.activity, R.dimen.speaker_scale_far);
        stereoText = this.activity.getString(R.string.sound_system_stereo);
        surroundText = this.activity.getString(R.string.sound_system_surround);
        presenter = LazyKt.lazy((Function0) new PresenterProvider());
        popupView = LazyKt.lazy((Function0) new PopupViewProvider());
        popupWindow = LazyKt.lazy((Function0) new PopupWindowProvider());

        speakerButton.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {

            public final void onClick(View view) {
                // If onStart has not yet run, the first click creates the presenter here.
                getPresenter().show();
            }
        }));
    }

    private void checkSoundSystem(SoundSystem soundSystem) {
        RadioGroup soundSystemRadioGroup = getPopupView().findViewById(com.obrolio.yarra.R.id.soundSystemRadioGroup);
        // The RadioGroup's change listener fires for this check, so the listener set in
        // PopupViewProvider sees the same sound system.
        soundSystemRadioGroup.check(getSoundSystemRadioId(soundSystem));
    }

    private void setSoundSystemText(SoundSystem soundSystem) {
        speakerButton.setSoundSystemText((CharSequence) getSoundSystemText(soundSystem));
    }

    /**
     * Maps STEREO to stereoText and SURROUND to surroundText.
     */
    private String getSoundSystemText(SoundSystem soundSystem) {
        String text;
        switch (soundSystem) {
            case STEREO:
                text = stereoText;
                break;
            case SURROUND:
                text = surroundText;
                break;
            default:
                // Any other constant throws. A null argument fails earlier, at the switch, with
                // NullPointerException.
                throw new NoWhenBranchMatchedException();
        }

        return text;
    }

    /**
     * Maps each sound system to its radio button id in the popup layout, in the same way as
     * getSoundSystemText.
     */
    private int getSoundSystemRadioId(SoundSystem soundSystem) {
        int radioId;
        switch (soundSystem) {
            case STEREO:
                radioId = R.id.stereoRadioButton;
                break;
            case SURROUND:
                radioId = R.id.surroundRadioButton;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return radioId;
    }

    @Override
    public void show() {
        // Gravity 0 means no gravity, so the button's position within its parent, truncated to
        // int, is used directly as the window offset.
        getPopupWindow().showAtLocation((View) speakerButton, 0, (int) this.speakerButton.getX(), (int) this.speakerButton.getY());
    }

    @Override
    public void setHeadModel(int headModelId) {
        RadioGroup headModelsRadioGroup = getPopupView().findViewById(com.obrolio.yarra.R.id.headModelsRadioGroup);
        // The view ids here are the model ids that setHeadModelIds assigned, so checking one fires
        // the group's listener with that same id.
        headModelsRadioGroup.check(headModelId);
    }

    @Override
    public void setDistance(Proximity distanceFromSpeaker) {
        float scale;
        switch (distanceFromSpeaker) {
            case NEAR:
                scale = nearScale;
                break;
            case FAR:
                scale = farScale;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // Animates from the button's current scale, so a repeated FAR leaves it at farScale.
        ViewScaleAnimator.scale((View) speakerButton, scale);
    }

    @Override
    public void setSoundSystem(SoundSystem soundSystem) {
        // Updates both the popup selection and the button label, so the two show the same sound
        // system.
        checkSoundSystem(soundSystem);
        setSoundSystemText(soundSystem);
    }

    @Override
    public void setHeadModelIds(List<Integer> headModels) {
        RadioGroup headModelsRadioGroup = getPopupView().findViewById(com.obrolio.yarra.R.id.headModelsRadioGroup);
        // Clearing first means a repeat call with the same list does not duplicate buttons, and an
        // empty list leaves the group empty.
        headModelsRadioGroup.removeAllViews();
        Iterator<Integer> iterator = headModels.iterator();

        while (iterator.hasNext()) {
            int headModelId = iterator.next();
            Context context = (Context) activity;

            // Mask 14 leaves the attribute set and both style arguments at their defaults.
            PopupItemRadioButton radioButton = new PopupItemRadioButton(context);
            // Using the model id as the view id lets check and the change listener map straight
            // back to the model.
            radioButton.setId(headModelId);
            // The label shows the id plus one, so id 0 appears as model 1.
            String name = radioButton.getContext().getString(R.string.speaker_popup_head_model_name, new Object[]{radioButton.getId() + 1});
            radioButton.setText((CharSequence) name);
            radioButton.setBackground(radioButton.getContext().getDrawable(R.drawable.selectable_item_background_dark));
            ((RadioGroup) getPopupView().findViewById(com.obrolio.yarra.R.id.headModelsRadioGroup)).addView(radioButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    @Override
    public void hide() {
        // Closes the popup. It is still built on first call if the popup was never shown.
        getPopupWindow().dismiss();
    }

    @Override
    public void showHeadModels() {
        setHeadModelsVisible(true);
    }

    @Override
    public void hideHeadModels() {
        setHeadModelsVisible(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onStart() {
        // Runs when the observed lifecycle reaches ON_START, creating the presenter if needed.
        getPresenter().bind();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onStop() {
        // Pairs with onStart, so the presenter is only bound between ON_START and ON_STOP.
        getPresenter().unbind();
    }

    private final SpatialSettingsPresenter getPresenter() {
        Lazy lazy = this.presenter;
        KProperty property = $$delegatedProperties[0];
        // Returns the cached presenter, creating it through PresenterProvider on the first call.
        return (SpatialSettingsPresenter) lazy.getValue();
    }

    private final View getPopupView() {
        Lazy lazy = this.popupView;
        KProperty property = $$delegatedProperties[1];
        // Inflates the popup and wires its listeners on the first call; later calls return the
        // same view.
        return (View) lazy.getValue();
    }

    private final PopupWindow getPopupWindow() {
        Lazy lazy = this.popupWindow;
        KProperty property = $$delegatedProperties[2];
        return (PopupWindow) lazy.getValue();
    }

    @Override
    public void close() {
        // Clears the activity reference held by this delegate.
        this.activity = (AppCompatActivity) null;
    }

    private final class PresenterProvider extends Lambda implements Function0 {
        PresenterProvider() {
            super(0);
        }

        @Override
        public Object invoke() {
            return this.createPresenter();
        }

        public final SpatialSettingsPresenter createPresenter() {
            // Connects the presenter to this delegate as its view and seeds it with the distance,
            // sound system, head model and input source from the shared component's store.
            return new SpatialSettingsPresenter((SpatialView) SpeakerViewDelegate.this,
                    ComponentKt.getComponent().getStore().getDistance(),
                    ComponentKt.getComponent().getStore().getSoundSystem(),
                    ComponentKt.getComponent().getStore().getHeadModel(),
                    ComponentKt.getComponent().getStore().getInputSource());
        }

    }

    private final class PopupViewProvider extends Lambda implements Function0 {
        PopupViewProvider() {
            super(0);
        }

        @Override
        public Object invoke() {
            return this.createPopupView();
        }

        /**
         * Inflates the popup layout against the activity's content view without attaching it, then
         * hooks both radio groups to the presenter.
         */
        public final View createPopupView() {
            // Mask 2 makes the third argument fall back to its default.
            View popupView = ViewExtKt.inflateView$default((ViewGroup) activity.findViewById(android.R.id.content),
                    R.layout.layout_speaker_popup_window, false, 2, null);
            ((RadioGroup) popupView.findViewById(com.obrolio.yarra.R.id.soundSystemRadioGroup))
                    .setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) (new RadioGroup.OnCheckedChangeListener() {
                        public final void onCheckedChanged(RadioGroup group, int checkedId) {
                            // Ids other than the two buttons are ignored, including -1, which
                            // RadioGroup reports when its check is cleared.
                            switch (checkedId) {
                                case R.id.stereoRadioButton:
                                    getPresenter().setSoundSystem(SoundSystem.STEREO);
                                    return;
                                case R.id.surroundRadioButton:
                                    getPresenter().setSoundSystem(SoundSystem.SURROUND);
                                    return;
                                default:
                            }
                        }
                    }));
            ((RadioGroup) popupView.findViewById(com.obrolio.yarra.R.id.headModelsRadioGroup))
                    .setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) (new RadioGroup.OnCheckedChangeListener() {
                        public final void onCheckedChanged(RadioGroup group, int headModelId) {
                            // Passes the checked view id unchanged, since setHeadModelIds gives
                            // each button its model id.
                            getPresenter().setHeadModel(headModelId);
                        }
                    }));
            return popupView;
        }

    }

    private final class PopupWindowProvider extends Lambda implements Function0 {
        PopupWindowProvider() {
            super(0);
        }

        @Override
        public Object invoke() {
            return this.createPopupWindow();
        }

        public final PopupWindow createPopupWindow() {
            // Here -2 is WRAP_CONTENT for width and height, and true makes the window focusable.
            PopupWindow popupWindow = new PopupWindow(getPopupView(), -2,
                    -2, true);
            popupWindow.setAnimationStyle(R.style.AnimationDropDownUp);
            popupWindow.setBackgroundDrawable(activity.getDrawable(R.drawable.popup_window_background));
            // With a background set, a touch outside the window dismisses it.
            popupWindow.setOutsideTouchable(true);
            // Converts 8 dp to pixels for the window's shadow elevation.
            popupWindow.setElevation((float) DisplayExtKt.dpToPixels(activity, 8));
            return popupWindow;
        }

    }
}
