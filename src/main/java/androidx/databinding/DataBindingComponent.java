package androidx.databinding;

/** Normally written by the data-binding compiler; the app declares no binding adapters, so it is empty. */
public interface DataBindingComponent {
}
