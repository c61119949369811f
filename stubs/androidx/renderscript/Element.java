// Stand-in for the RenderScript support library (ships in the Android build-tools, not on Maven): only the members this app calls.
package androidx.renderscript;

/** The type of one cell of an allocation: a data type and a vector size. */
public class Element {
    public enum DataType {
        FLOAT_32, FLOAT_64, SIGNED_8, SIGNED_16, SIGNED_32, UNSIGNED_8, UNSIGNED_16, UNSIGNED_32
    }

    private final DataType dataType;
    private final int vectorSize;

    public Element(DataType dataType, int vectorSize) {
        this.dataType = dataType;
        this.vectorSize = vectorSize;
    }

    public DataType getDataType() {
        return dataType;
    }

    public int getVectorSize() {
        return vectorSize;
    }

    /** Whether data of element e can be used where this element is expected. */
    public boolean isCompatible(Element e) {
        if (e == null) {
            return false;
        }
        return this == e || (dataType == e.dataType && vectorSize == e.vectorSize);
    }
}
