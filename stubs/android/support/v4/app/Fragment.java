package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment type, which ARouter 1.5.2 (its route compiler and its
 * navigation code) names beside androidx. The app's own fragments are androidx ones; this type only has
 * to exist.
 */
public class Fragment {
}
