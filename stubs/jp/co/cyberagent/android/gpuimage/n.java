package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's filter base class under the names FilterTools uses (a GPU renderer is
 * not rebuilt here): a filter only keeps the values its setters were given, so an adjuster's
 * work can be seen. a(...) and b(...) are the filter's first and second parameter.
 */
public class n {
    public float first;
    public float second;
    public float[] values;

    public void a(float value) {
        first = value;
    }

    public void b(float value) {
        second = value;
    }
}
