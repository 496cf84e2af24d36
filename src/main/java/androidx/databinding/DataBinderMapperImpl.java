package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: it hands layouts to the app module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.p74.player.DataBinderMapperImpl());
  }
}
