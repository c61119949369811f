package com.obdario.common.util;

/** An AnimationListener whose callbacks do nothing; override what is needed. */
public class AnimationListenerAdapter extends SimpleAnimationListener {
}
