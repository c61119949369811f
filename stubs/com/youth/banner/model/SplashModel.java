// Stand-in for the app's fork of Banner 1.4.x (not served): only the members this app calls.
// Only in the fork: one splash page (a Lottie animation from assets and two lines of text).
package com.youth.banner.model;

import java.io.Serializable;

public class SplashModel implements Serializable {
    public String lottieUrl;
    public String textLarge;
    public String textSmall;
}
