package jp.co.cyberagent.android.gpuimage;

/** Stand-in GPUImage filter (see n): keeps the three values set. */
public class w extends n {
    public void a(float red, float green, float blue) {
        values = new float[]{red, green, blue};
    }
}
