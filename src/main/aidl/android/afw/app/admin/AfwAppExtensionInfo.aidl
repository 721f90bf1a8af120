package android.afw.app.admin;

parcelable AfwAppExtensionInfo;
