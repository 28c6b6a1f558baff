/*
 * Draws a lower arc with faint concentric marks inside and outside it, and up to three rotated
 * head bitmaps that sit on the arc at given angles and can each be dragged along it. onSizeChanged
 * derives the head radius, arc radius, center, marks, head positions and touch rectangles from the
 * padded size, in that order, because each step reads values that the one before it set. A touch
 * selects a head by its handle rectangle, and later moves become an angle that is stored in
 * listenersPositions and reported to listenerPositionChangeListener. Public setters animate head
 * scale, mark spacing and head fade-in or fade-out through ObjectAnimator.
 */
package com.obrolio.yarra.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obrolio.yarra.qa.R;
import com.obrolio.yarra.ui.DisplayExtKt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This view draws an arc plus draggable heads that drag over the arc.
 *
 */

public final class ListenerPositionDraggingView
        extends View {

    /**
     * Id of the pointer whose moves drive the drag; -1 means no gesture is active.
     */
    private int activePointerId;

    private PointF center = new PointF();

    /**
     * Arc radius in pixels, measured from center; head centers lie on this circle.
     */
    private float radius;

    /**
     * One tenth of the inner height; each head is drawn in a square whose side is 2 * headRadius +
     * 1 pixels.
     */
    private float headRadius;

    private Bitmap headBitmap;

    private Matrix headMatrix = new Matrix();

    /**
     * Offsets that center a non-square head bitmap inside its square; at most one of the two is
     * non-zero.
     */
    private float headOffsetX;

    private float headOffsetY;

    /**
     * Pivot for scaling the head bitmap, which is the bitmap's own center.
     */
    private float headPivotX;

    private float headPivotY;

    /**
     * Target scale; actualHeadScale is the value the animator steps toward it, and drawing uses
     * that value.
     */
    private float desiredHeadScale;

    @Keep
    private float actualHeadScale;

    /**
     * Target spacing between the concentric marks; it follows the same desired/actual split as the
     * head scale.
     */
    private float desiredDistanceBetweenArcs;

    @Keep
    private float actualDistanceBetweenArcs;

    /**
     * Number of active heads, 1 after construction; only indexes below it are drawn, hit-tested
     * and checked in drag clashes.
     */
    private int listeners;

    /**
     * Angle of each head in degrees: 0 is straight below center and positive angles lie to the
     * right, since x uses sin and y uses cos.
     */
    private Integer[] listenersPositions = new Integer[]{0, 0, 0};

    /**
     * Index of the head being dragged, or null when none is selected.
     */
    private Integer selectedIndex;

    /**
     * Maps each mark radius to the value passed to drawArc for it; LinkedHashMap keeps insertion
     * order, so marks are drawn from nearest to farthest.
     */
    private Map<Float, Integer> innerArcMarks = new LinkedHashMap<>();

    private Map<Float, Integer> outerArcMarks = new LinkedHashMap<>();

    /**
     * Fallback angles, tried in this order, when resolveOverlaps has to move a head.
     */
    private final Integer[] presetAngles = new Integer[]{
            -45, 0, 45
    };

    private final Paint arcPaint;

    /**
     * Top-left corner of each head's square, which is its point on the arc minus headRadius on
     * both axes.
     */
    private PointF[] headPositions = new PointF[]{
            new PointF(),
            new PointF(),
            new PointF()
    };

    /**
     * Touch area of each head: its square grown by 16dp on every side.
     */
    private RectF[] handleRects = new RectF[]{
            new RectF(),
            new RectF(),
            new RectF()
    };

    private RectF frameRect = new RectF();

    private RectF greenRect = new RectF();

    private Paint[] headPaints;

    /**
     * Called with the head radius each time it is recomputed, and also at once on subscribing if
     * the radius is already known.
     */
    private Function1<? super Float, Unit> onHeadRadiusCalculated;

    private final Paint redPaint;
    private final Paint greenPaint;
    private final Paint bluePaint;
    private final TextPaint labelPaint;

    /**
     * Receives the head index and the new angle after each accepted drag step.
     */
    private Function2<? super Integer, ? super Integer, Unit> listenerPositionChangeListener;

    /**
     * When true, onDraw also paints the frame, the handle rectangles and one text line per
     * position.
     */
    private boolean guidesVisible;

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        float innerWidth = width - getPaddingStart() - getPaddingEnd();
        float innerHeight = height - getPaddingTop() - getPaddingBottom();

        // Order matters here: the arc radius and the center both read headRadius, and the marks
        // and head positions read the radius and center set just before them.
        updateHeadRadius(innerHeight);
        updateArcRadius(innerHeight);
        updateCenter(innerWidth);
        rebuildArcMarks();
        updateHeadPositions();
        updateFrame(innerWidth, innerHeight);

        // Runs after updateHeadRadius because the bitmap is scaled to the head square.
        loadHeadBitmap();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        // Guides are drawn first so the arc and the heads cover them.
        drawGuides(canvas);
        drawArcCircle(canvas);
        drawArcMarks(canvas);
        drawHeads(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A disabled view returns false so the event can go to other handlers; otherwise every
        // event is consumed.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onPointerDown(event);
                break;

            // ACTION_POINTER_DOWN has no case, so only the first finger's down can select a
            // handle.
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(event);
                break;

            case MotionEvent.ACTION_MOVE:
                onPointerMove(event);
                break;

            // Lifting the last finger or a cancel ends the drag and drops the selection.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                clearSelection();
                break;
        }
        return true;
    }

    private void onPointerDown(@NonNull MotionEvent event) {
        final int index = event.getActionIndex();
        final float x = event.getX(index);
        final float y = event.getY(index);

        // If no handle contains the point, selectedIndex keeps its current value.
        selectHandleAt(x, y);

        activePointerId = event.getPointerId(index);
    }

    private void onPointerUp(@NonNull MotionEvent event) {
        final int index = event.getActionIndex();
        final int pointerId = event.getPointerId(index);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = index == 0 ? 1 : 0;
            // When index 0 goes up, pointer 1 takes over; any other index hands over to pointer 0.
            activePointerId = event.getPointerId(newPointerIndex);
        }
    }

    private void onPointerMove(@NonNull MotionEvent event) {
        // Reads the active pointer's position rather than index 0, so the drag follows whichever
        // finger took over.
        final int pointerIndex = event.findPointerIndex(activePointerId);
        final float x = event.getX(pointerIndex);
        final float y = event.getY(pointerIndex);

        dragSelectedTo(x, y);

        // Redraws even when the drag step was rejected or ignored.
        invalidate();
    }

    private void clearSelection() {

        activePointerId = -1;
        selectedIndex = null;

        invalidate();
    }

    /**
     * The scan does not stop at the first hit, so where handles overlap, the highest active index
     * wins.
     */
    private void selectHandleAt(float x, float y) {
        int i = 0;
        for (RectF rect : handleRects) {
            if (i < listeners && rect.contains(x, y)) {
                selectedIndex = i;
            }
            i++;
        }
    }

    private void dragSelectedTo(
            final float x,
            final float y) {

        // Wraps the drag in a Kotlin Function0 so it can be passed to runIfBelowCenter, which runs
        // it only for points at or below the center.
        class DragTask extends Lambda<Unit>
                implements Function0<Unit> {

            DragTask() {
                super(0);
            }

            @Override
            public Unit invoke() {
                doDrag();
                return Unit.INSTANCE;
            }

            void doDrag() {
                final Integer selectedIndexPin = selectedIndex;
                if (selectedIndexPin == null) {
                    return;
                }

                final int index = selectedIndexPin.intValue();

                final double cx = center.x;
                final double cy = center.y;
                // c is the distance from the center to the touch, so (x - cx) / c is the sine of
                // the angle from straight down, and asin yields -90 to 90 degrees. For example, a
                // touch 100 px right of and 100 px below the center gives c ≈ 141.4 and
                // asin(0.707) = 45 degrees.
                final double c = Math.hypot(x - cx, y - cy);
                final double angleRadians = computeAngleFor(x, cx, c);
                final double angle = ArcUtilsKt.radiansToDegrees(angleRadians);
                // The cast truncates toward zero, so 44.9 becomes 44 and -44.9 becomes -44.
                int newAngle = (int) angle;
                int i = 0;
                // Drops the step when another active head is less than 10 degrees away. With a
                // head at 0, a new angle of 9 is dropped and 10 is accepted; a dropped step leaves
                // the dragged head where it was.
                for (Integer listenerPos : listenersPositions) {
                    if (i < listeners && i != index) {
                        if (Math.abs(listenersPositions[i] - newAngle) < 10) {
                            return;
                        }
                    }
                    i++;
                }
                // The angle is stored before the listener is notified, so a listener that reads
                // getListenersPositions sees the new value.
                listenersPositions[index] = newAngle;
                // Notify the listener about the angle change
                if (null != listenerPositionChangeListener) {
                    listenerPositionChangeListener.invoke(index, newAngle);
                }
                // Uses the same placement formula as updateHeadPositions, applied only to the
                // dragged head.
                final double ax = Math.sin(ArcUtilsKt.degreesToRadians(newAngle)) * radius + center.x;
                final double ay = Math.cos(ArcUtilsKt.degreesToRadians(newAngle)) * radius + center.y;
                final float left = (float) (ax - headRadius);
                final float top = (float) (ay - headRadius);

                headPositions[index].set(left, top);

                headMatrix.setRotate(-(float) newAngle, headRadius, headRadius);
                headMatrix.postTranslate(headPositions[index].x, headPositions[index].y);
                // Moves the touch area with the head so that the next press finds it at its new
                // place.
                updateHandleRects();
            }
        }

        runIfBelowCenter(y, new DragTask());
    }

    private void runIfBelowCenter(
            final float y,
            final Function0<Unit> thunk) {

        // Points above the center are ignored, so a head only moves while the finger is on the
        // lower half.
        if (y < center.y) {
            return;
        }

        thunk.invoke();
    }

    private double computeAngleFor(
            final float x,
            final double cx,
            final double c) {

        // A touch exactly on the center gives 0/0, which is NaN; the int cast in doDrag turns NaN
        // into 0.
        return Math.asin((x - cx) / c);
    }

    private void fadeInHeads(
            final int currentCount,
            final int newCount) {

        // Overlaps are resolved first, using the new count, so the heads fade in at separated
        // angles.
        resolveOverlaps();

        // Fades indexes currentCount through newCount - 1: going from 1 to 3 animates heads 1 and
        // 2. The animator drives Paint.setAlpha by its property name.
        for (int i = currentCount; i <= newCount - 1; i++) {
            final ObjectAnimator animator =
                    ObjectAnimator.ofInt(headPaints[i], "alpha", 0, 255);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    // Changing a Paint does not trigger a redraw, so each animation frame
                    // invalidates the view.
                    invalidate();
                }
            });

            animator.start();
        }
    }

    private void fadeOutHeads(
            final int currentCount,
            final int newCount) {

        // Runs over indexes newCount through currentCount - 1; drawHeads already stops at the new
        // count.
        for (int i = newCount; i <= currentCount - 1; i++) {
            final ObjectAnimator animator =
                    ObjectAnimator.ofInt(headPaints[i], "alpha", 255, 0);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    invalidate();
                }
            });

            animator.start();
        }
    }

    private void drawGuides(@NonNull Canvas canvas) {

        if (!guidesVisible) {
            return;
        }

        canvas.drawRect(frameRect, redPaint);
        canvas.drawRect(greenRect, greenPaint);
        int i = 0;
        for (RectF rect : handleRects) {
            if (i < listeners) {
                canvas.drawRect(rect, bluePaint);
            }
            i++;
        }
        int line = 0;
        for (Integer position : listenersPositions) {
            // Prints one debug line per array entry, active or not, 30 px apart starting at y =
            // 30.
            canvas.drawText("Listener " + line + " position: " + position.intValue(),
                    10.0f, (line + 1) * 30.0f, labelPaint);
            line++;
        }
    }

    private void loadHeadBitmap() {

        final Resources resources = getContext().getResources();
        final Bitmap headBitmapFromResources =
                BitmapFactory.decodeResource(resources, R.drawable.head);
        // Side of the head square: a headRadius of 100 gives 201 px.
        final int size = (int) (headRadius * 2.0f + 1.0f);

        headBitmap = DisplayExtKt.scaleToFit(headBitmapFromResources, size, size);
        // The decoded source is recycled right after scaling; only headBitmap is used from here
        // on.
        headBitmapFromResources.recycle();

        // Centers the bitmap on its short axis: a 120x200 result gives headOffsetX = 40 and
        // headOffsetY = 0.
        if (headBitmap.getHeight() > headBitmap.getWidth()) {
            headOffsetX = (headBitmap.getHeight() - headBitmap.getWidth()) / 2.0f;
            headOffsetY = 0.0f;
        } else {
            headOffsetX = 0.0f;
            headOffsetY = (headBitmap.getWidth() - headBitmap.getHeight()) / 2.0f;
        }

        headPivotX = headBitmap.getWidth() / 2.0f;
        headPivotY = headBitmap.getHeight() / 2.0f;
    }

    private void resolveOverlaps() {
        int idx = 0;
        // Each active head after the first is compared with every earlier one, and a clash of less
        // than 10 degrees moves it to the angle findFreeAngle returns.
        for (int angle : listenersPositions) {
            if (idx != 0 && idx < listeners) {
                for (int prev = 0; prev <= idx - 1; prev++) {
                    if (isNear(angle, listenersPositions[prev])) {
                        listenersPositions[idx] = findFreeAngle(listenersPositions[prev]);
                    }
                }
            }
            idx++;
        }

        // Head positions and handles are rebuilt from the new angles; the fade animators that
        // follow do the redrawing.
        updateHeadPositions();
        updateHandleRects();
    }

    private boolean isNear(int target, int positions) {
        // The test is strictly less than 10 degrees, so two heads exactly 10 apart are not near.
        return Math.abs(target - positions) < 10;
    }

    private boolean isAngleFree(int angle) {
        // Checks all three entries, whether or not they are active.
        for (int a : listenersPositions) {
            if (isNear(a, angle)) {
                return false;
            }
        }

        return true;
    }

    private int findFreeAngle(int angle) {
        // Returns the first of -45, 0 and 45 that is at least 10 degrees from every entry; if none
        // is, the given angle comes back unchanged.
        for (int a : presetAngles) {
            if (isAngleFree(a)) {
                return a;
            }
        }
        return angle;
    }

    private void updateHeadRadius(float nativeHeight) {
        headRadius = nativeHeight / 10.0f;

        if (null == onHeadRadiusCalculated) {
            return;
        }

        onHeadRadiusCalculated.invoke(headRadius);
    }

    private void updateArcRadius(float nativeHeight) {
        // With an inner height of 1000 px, headRadius is 100, so radius = 1000 - 130 - 100 - 1 =
        // 769, and then the 30dp margin in pixels is taken off.
        radius = nativeHeight - headRadius * 1.3f - headRadius - 1;

        // Leave a 30dp margin
        final Context context = getContext();
        final float pixelsOfOffset = DisplayExtKt.dpToPixels(context, 30);
        radius -= pixelsOfOffset;
    }

    private void updateCenter(float nativeWidth) {
        float x = getPaddingStart() + nativeWidth / 2.0f;
        // The center sits one head radius below the top padding, and the arc hangs down from it.
        float y = getPaddingTop() + headRadius;
        center.set(x, y);
    }

    private void updateHeadPositions() {
        for (int i = 0, len = listenersPositions.length; i < len; i++) {
            final int angle = listenersPositions[i];
            // Angle 0 lands straight below the center; at 45 degrees with a radius of 500, the
            // head center is about 354 px right of and 354 px below the center.
            final double x = Math.sin(ArcUtilsKt.degreesToRadians(angle)) * radius + center.x;
            final double y = Math.cos(ArcUtilsKt.degreesToRadians(angle)) * radius + center.y;
            final float left = (float) (x - headRadius);
            final float top = (float) (y - headRadius);
            headPositions[i].set(left, top);
        }
    }

    private void updateHandleRects() {
        final float size = 2 * headRadius + 1;
        int i = 0;
        for (PointF position : headPositions) {
            final Context context = getContext();
            final int dimens = DisplayExtKt.dpToPixels(context, 16);
            // Each handle spans the head square plus a 16dp margin: with a headRadius of 100 and
            // 16dp = 48 px, it is 201 + 96 = 297 px wide.
            handleRects[i].set(
                    position.x - dimens,
                    position.y - dimens,
                    position.x + size + dimens,
                    position.y + size + dimens);
            i++;
        }
    }

    private void updateFrame(
            float nativeWidth,
            float nativeHeight) {

        // Frame guide, inset one pixel on the left and bottom, in coordinates that ignore padding.
        frameRect.set(1, 0, nativeWidth, nativeHeight - 1);
        // Handles follow the head positions that onSizeChanged set just before this.
        updateHandleRects();
    }

    private void drawHeads(@NonNull Canvas canvas) {

        int i = 0;
        for (int angle : listenersPositions) {

            // Only the first listeners heads are drawn.
            if (i == listeners) {
                return;
            }

            // The matrix is rebuilt for each head: center the bitmap in its square, scale it about
            // the bitmap center, rotate it by the negated angle about the square center, then move
            // it to the head's top-left.
            headMatrix.setTranslate(headOffsetX, headOffsetY);
            headMatrix.postScale(actualHeadScale, actualHeadScale, headPivotX, headPivotY);
            headMatrix.postRotate(-angle, headRadius, headRadius);
            headMatrix.postTranslate(headPositions[i].x, headPositions[i].y);
            // Each head has its own paint, and the fade animators change that paint's alpha.
            canvas.drawBitmap(headBitmap, headMatrix, headPaints[i]);

            i++;
        }
    }

    private void drawArcCircle(@NonNull Canvas canvas) {
        ArcUtilsKt.drawArc(canvas, center, radius, arcPaint, 0b11000000);
    }

    private void drawArcMarks(@NonNull Canvas canvas) {
        // Each mark is drawn at its radius, with its stored value as drawArc's last argument.
        for (Float distance : innerArcMarks.keySet()) {
            ArcUtilsKt.drawArc(canvas, center, distance, arcPaint, innerArcMarks.get(distance));
        }
        for (Float distance : outerArcMarks.keySet()) {
            ArcUtilsKt.drawArc(canvas, center, distance, arcPaint, outerArcMarks.get(distance));
        }
    }

    private void setInitialHeadAlphas(int currentCount) {
        // Fixed at three to match headPaints; heads below currentCount become opaque and the rest
        // transparent.
        for (int i = 0; i < 3; i++) {
            headPaints[i].setAlpha(i < currentCount ? 255 : 0);
        }
    }

    public ListenerPositionDraggingView(
            @NonNull final Context context,
            @NonNull final AttributeSet attrs)
    {
        super(context, attrs);

        // Spacing starts at the arc_distance_far dimension, with actual and desired equal, so no
        // animation is pending.
        actualDistanceBetweenArcs = context.getResources().getDimension(R.dimen.arc_distance_far);
        desiredDistanceBetweenArcs = actualDistanceBetweenArcs;
        listeners = 1;

        redPaint = new Paint();
        redPaint.setStyle(Paint.Style.STROKE);
        redPaint.setColor(Color.RED);
        redPaint.setStrokeWidth(1);

        greenPaint = new Paint();
        greenPaint.setStyle(Paint.Style.STROKE);
        greenPaint.setColor(Color.GREEN);
        greenPaint.setStrokeWidth(1);

        bluePaint = new Paint();
        bluePaint.setStyle(Paint.Style.STROKE);
        bluePaint.setColor(Color.BLUE);
        bluePaint.setStrokeWidth(1);

        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DisplayExtKt.dpToPixels(context, 1));
        arcPaint.setColor(Color.WHITE);
        arcPaint.setAntiAlias(true);

        desiredHeadScale = 1.0f;
        actualHeadScale = desiredHeadScale;

        // -1 means no pointer is active.
        activePointerId = -1;

        headPaints = new Paint[3];
        for (int i = 0, len = headPaints.length; i < len; i++) {
            headPaints[i] = new Paint();
            // Bitmap filtering smooths the heads when they are scaled and rotated.
            headPaints[i].setFilterBitmap(true);
        }

        labelPaint = new TextPaint();
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(20.0f);
    }

    private void rebuildArcMarks() {
        buildInnerArcMarks();
        buildOuterArcMarks();
    }

    @Keep
    public void setActualDistanceBetweenArcs(float value) {
        // The spacing animator calls this on every frame; the marks are rebuilt so their radii
        // follow it.
        actualDistanceBetweenArcs = value;
        rebuildArcMarks();
        invalidate();
    }

    @Keep
    public void setActualHeadScale(float value) {
        actualHeadScale = value;
        invalidate();
    }

    public float getDesiredDistanceBetweenArcs() {
        return desiredDistanceBetweenArcs;
    }

    /**
     * Animates from the current on-screen spacing to the new value; the getter returns the target,
     * not the value being drawn.
     */
    public void setDesiredDistanceBetweenArcs(float value) {
        desiredDistanceBetweenArcs = value;
        final ObjectAnimator animator =
                ObjectAnimator.ofFloat(this, "actualDistanceBetweenArcs",
                        actualDistanceBetweenArcs, desiredDistanceBetweenArcs);
        animator.start();
    }

    public float getDesiredHeadScale() {
        return desiredHeadScale;
    }

    /**
     * Animates from the current on-screen scale to the new value through setActualHeadScale.
     */
    public void setDesiredHeadScale(float value) {
        desiredHeadScale = value;
        final ObjectAnimator animator =
                ObjectAnimator.ofFloat(this, "actualHeadScale", actualHeadScale, desiredHeadScale);
        animator.start();
    }

    /**
     * No bounds are checked here; headPaints and the position arrays hold three entries.
     */
    public void setListeners(int newCount) {

        final int currentCount = listeners;
        listeners = newCount;

        final boolean increase = currentCount < newCount;
        final boolean decrease = currentCount > newCount;
        if (decrease) {
            fadeOutHeads(currentCount, newCount);
        } else if (increase) {
            fadeInHeads(currentCount, newCount);
        } else {
            // When the count is unchanged, alphas are set directly without animation, which is how
            // an initial count takes effect.
            setInitialHeadAlphas(currentCount);
        }
    }

    public void setListenersPositions(Integer[] positions) {
        // Copies the caller's array, so later changes to it do not move the heads.
        listenersPositions = positions.clone();
        updateHeadPositions();
        updateHandleRects();
        invalidate();
    }

    public void setOnHeadRadiusCalculated(Function1<? super Float, Unit> listener) {
        onHeadRadiusCalculated = listener;

        // headRadius stays 0 until the first onSizeChanged, so an early subscriber is only called
        // from there.
        if (headRadius <= 0.0f) {
            return;
        }

        if (null == onHeadRadiusCalculated) {
            return;
        }

        onHeadRadiusCalculated.invoke(headRadius);
    }

    private void buildInnerArcMarks() {
        innerArcMarks.clear();
        // Marks step inward from the arc: a radius of 500 and spacing of 40 give 460, 420, 380 and
        // 340, with values 51, 38, 25 and 12 (204 / 4, then minus 13 each time). Equal distances
        // share one key, so a spacing of 0 leaves a single entry holding 12.
        float distance = radius - actualDistanceBetweenArcs;
        int alpha = 204 / 4;
        for (int i = 0; i < 4; i++) {
            innerArcMarks.put(distance, alpha);
            distance -= actualDistanceBetweenArcs;
            alpha = alpha - 13;
        }
    }

    private void buildOuterArcMarks() {
        outerArcMarks.clear();
        // Mirror of the inner marks going outward: the same inputs give 540, 580, 620 and 660.
        float distance = radius + actualDistanceBetweenArcs;
        int alpha = 204 / 4;
        for (int i = 0; i < 4; i++) {
            outerArcMarks.put(distance, alpha);
            distance += actualDistanceBetweenArcs;
            alpha = alpha - 13;
        }
    }

    public Function2<Integer, Integer, Unit> getListenerPositionChangeListener() {
        // Unchecked cast from the wildcard type the field is stored with.
        return (Function2<Integer, Integer, Unit>) listenerPositionChangeListener;
    }

    /**
     * Supplies an object that will be notified whenever listeners position is changed.
     *
     * @param listenerPositionChangeListener an object to notify about listener position change or null.
     *
     */
    public void setListenerPositionChangeListener(Function2<? super Integer, ? super Integer, Unit> listenerPositionChangeListener) {
        this.listenerPositionChangeListener = listenerPositionChangeListener;
    }

    public int getListeners() {
        return this.listeners;
    }

    public Integer[] getListenersPositions() {
        // Returns the stored array itself, not a copy.
        return this.listenersPositions;
    }

    public Function1<Float, Unit> getOnHeadRadiusCalculated() {
        return (Function1<Float, Unit>) this.onHeadRadiusCalculated;
    }

}
