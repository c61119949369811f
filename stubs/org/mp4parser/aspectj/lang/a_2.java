// Stand-in for isoparser's shaded aspectj JoinPoint under the obfuscated name the app uses ("lang.a_2").
package org.mp4parser.aspectj.lang;

public interface a_2 extends JoinPoint {
}
