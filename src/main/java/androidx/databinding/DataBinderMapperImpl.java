package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: hands each layout to the app's own mapper. The data binding
 * compiler writes this in other builds.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.jalsalix.dragon.DataBinderMapperImpl());
  }
}
