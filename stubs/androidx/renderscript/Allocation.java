// Stand-in for the RenderScript support library (ships in the Android build-tools, not on Maven): only the members this app calls.
package androidx.renderscript;

public class Allocation {
    private final Type type;

    public Allocation(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
