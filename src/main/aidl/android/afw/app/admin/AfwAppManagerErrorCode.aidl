package android.afw.app.admin;

parcelable AfwAppManagerErrorCode;
