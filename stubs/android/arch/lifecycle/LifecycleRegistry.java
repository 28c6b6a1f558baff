// Stand-in for android.arch.lifecycle.LifecycleRegistry: the Lifecycle behind an activity. It keeps
// the current state and calls each observer's no-argument @OnLifecycleEvent methods (private ones
// too) as events arrive; an observer added late is first brought up to the current state.
package android.arch.lifecycle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LifecycleRegistry extends Lifecycle {

    private final List<LifecycleObserver> observers = new ArrayList<>();
    private State state = State.INITIALIZED;

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.contains(observer)) {
            return;
        }
        observers.add(observer);
        if (state.compareTo(State.CREATED) >= 0) {
            dispatch(observer, Event.ON_CREATE);
        }
        if (state.compareTo(State.STARTED) >= 0) {
            dispatch(observer, Event.ON_START);
        }
        if (state.compareTo(State.RESUMED) >= 0) {
            dispatch(observer, Event.ON_RESUME);
        }
    }

    /**
     * Sends just this event, even for an unchanged state; the library ignores a repeat and steps
     * observers through skipped states, so ON_RESUME right after ON_CREATE gives ON_START first
     * there, not here.
     */
    public void handleLifecycleEvent(Event event) {
        state = stateAfter(event);
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            dispatch(observer, event);
        }
    }

    private static State stateAfter(Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                return State.CREATED;
            case ON_START:
            case ON_PAUSE:
                return State.STARTED;
            case ON_RESUME:
                return State.RESUMED;
            case ON_DESTROY:
                return State.DESTROYED;
            default:
                throw new IllegalArgumentException("Not a lifecycle move: " + event);
        }
    }

    private static void dispatch(LifecycleObserver observer, Event event) {
        for (Class<?> type = observer.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                OnLifecycleEvent annotation = method.getAnnotation(OnLifecycleEvent.class);
                if (annotation == null || (annotation.value() != event && annotation.value() != Event.ON_ANY)) {
                    continue;
                }
                // The library also accepts handlers taking the LifecycleOwner, or owner and event
                // for ON_ANY; this stub throws.
                if (method.getParameterTypes().length != 0) {
                    throw new IllegalArgumentException("Only handlers without arguments are supported: " + method);
                }
                method.setAccessible(true);
                try {
                    method.invoke(observer);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                }
            }
        }
    }
}
