package androidx.databinding;

/**
 * The binding component type the data binding runtime takes. The app has no binding adapters that
 * need an instance, so it declares nothing; the data binding compiler writes this in other builds.
 */
public interface DataBindingComponent {
}
