// Stand-in for android.arch.lifecycle.LifecycleObserver: marks a class whose @OnLifecycleEvent
// methods follow a Lifecycle.
package android.arch.lifecycle;

public interface LifecycleObserver {
}
