// Stand-in for the RenderScript support library (ships in the Android build-tools, not on Maven): only the members this app calls.
package androidx.renderscript;

public class Type {
    private final Element element;
    private final int x;
    private final int y;

    public Type(Element element, int x, int y) {
        this.element = element;
        this.x = x;
        this.y = y;
    }

    public Element getElement() {
        return element;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
