package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: it merges the app's mapper (and through it the adapters' one).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.mirivo.home.DataBinderMapperImpl());
  }
}
