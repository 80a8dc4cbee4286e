// Stand-in for GCM's GoogleCloudMessaging (Play services): only the scope name passed to
// InstanceID.getToken.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
