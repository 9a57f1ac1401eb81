package jp.co.cyberagent.android.gpuimage;

/** Stand-in GPUImage filter (see n): keeps the values set. */
public class p extends n {
}
