// Preprocessed declarations (aidl -p) of the binder interfaces written in Java that the .aidl files use
interface jalrarix.sdk4.base.ICallbackListener;
