// Android framework parcelables the binder interfaces use (passed to aidl with -p).
parcelable android.os.Bundle;
parcelable android.graphics.Bitmap;
