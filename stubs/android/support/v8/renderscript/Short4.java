// Stand-in for the RenderScript support library's Short4: four channel values (r, g, b, a).
package android.support.v8.renderscript;

public class Short4 {
    public short x;
    public short y;
    public short z;
    public short w;

    public Short4(short x, short y, short z, short w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }
}
