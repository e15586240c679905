package androidx.databinding;

/**
 * Normally written by the data-binding compiler; the served runtime (9.0.0) only references it.
 * The app's layouts use no binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
