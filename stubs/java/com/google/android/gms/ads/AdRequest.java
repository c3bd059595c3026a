// Stand-in for the AdMob ad request (com.google.android.gms.ads.AdRequest), which no registry
// serves. It carries nothing, as there is no ad service to send it to.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
