package androidx.databinding;

/**
 * The app's data binding component, which the data binding compiler writes into each app. The
 * app's binding adapters are all static (abu.core.CoreBindingAdapter), so it declares no getters.
 */
public interface DataBindingComponent {
}
