package androidx.databinding;

/**
 * The binding component the data-binding runtime passes to each binding. No binding here uses an
 * instance binding adapter, so it declares no getters.
 */
public interface DataBindingComponent {
}
