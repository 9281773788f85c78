// Stand-in for the RenderScript support library's Allocation: it holds the ARGB pixels of a
// bitmap-sized buffer, which the project's kernels read and write.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    private final Type type;
    private final int[] pixels;

    private Allocation(Type type) {
        this.type = type;
        this.pixels = new int[type.getX() * type.getY()];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Allocation allocation = new Allocation(new Type(bitmap.getWidth(), bitmap.getHeight()));
        allocation.copyFrom(bitmap);
        return allocation;
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public Type getType() {
        return type;
    }

    public void copyFrom(Bitmap bitmap) {
        bitmap.getPixels(pixels, 0, type.getX(), 0, 0, type.getX(), type.getY());
    }

    public void copyFrom(int[] data) {
        System.arraycopy(data, 0, pixels, 0, pixels.length);
    }

    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, type.getX(), 0, 0, type.getX(), type.getY());
    }

    public void copyTo(int[] data) {
        System.arraycopy(pixels, 0, data, 0, pixels.length);
    }

    /**
     * Empty here, so the pixels stay usable; the RenderScript one frees the allocation's memory.
     */
    public void destroy() {
    }
}
