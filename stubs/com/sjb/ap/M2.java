// Stand-in for com.sjb.ap (an unknown native audio-processing wrapper): only the members this app calls.
// A plain stand-in: Process passes the frame through unchanged.
package com.sjb.ap;

public class M2 {
    private int sampleRate;
    private int frameSamples;
    private int mode;

    public int Init(int sampleRate, int frameSamples, int mode) {
        this.sampleRate = sampleRate;
        this.frameSamples = frameSamples;
        this.mode = mode;
        return 0;
    }

    public int Process(byte[] in, byte[] out) {
        System.arraycopy(in, 0, out, 0, Math.min(in.length, out.length));
        return 0;
    }
}
