package androidx.databinding;

/** Normally written by the data-binding compiler; DataBindingUtil creates it and it hands on to the app's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.valsaro.visualvoicemail.DataBinderMapperImpl());
  }
}
