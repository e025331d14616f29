// Stand-in for the Google Mobile Ads SDK (AdMob): the request the host passes on; nothing reads it.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
