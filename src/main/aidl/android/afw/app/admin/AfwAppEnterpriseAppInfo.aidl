package android.afw.app.admin;

parcelable AfwAppEnterpriseAppInfo;
