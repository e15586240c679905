package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name (normally written by the data-binding compiler):
 * it hands every layout to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ixvador.client.DataBinderMapperImpl());
  }
}
