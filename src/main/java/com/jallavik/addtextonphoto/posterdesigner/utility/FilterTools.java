/*
 * Translates a 0 to 100 slider percentage into parameter values for filter objects from the
 * gpuimage package. The FilterAdjuster constructor inspects the filter's runtime type through an
 * if/else instanceof chain, builds the matching Adjuster subclass and binds the filter to it with
 * setFilter. From then on, adjust forwards every percentage to that one adjuster. Each subclass
 * maps the percentage linearly into its own range with mapRange, or with mapIntRange for whole
 * numbers, and hands the result to the filter's a or b methods, some setting both from the same
 * percentage. A filter type the chain does not list leaves no adjuster, and adjust then does
 * nothing.
 */
package com.jallavik.addtextonphoto.posterdesigner.utility;

import jp.co.cyberagent.android.gpuimage.aa;
import jp.co.cyberagent.android.gpuimage.ab;
import jp.co.cyberagent.android.gpuimage.ac;
import jp.co.cyberagent.android.gpuimage.ae;
import jp.co.cyberagent.android.gpuimage.af;
import jp.co.cyberagent.android.gpuimage.ag;
import jp.co.cyberagent.android.gpuimage.ah;
import jp.co.cyberagent.android.gpuimage.ai;
import jp.co.cyberagent.android.gpuimage.aj;
import jp.co.cyberagent.android.gpuimage.an;
import jp.co.cyberagent.android.gpuimage.ao;
import jp.co.cyberagent.android.gpuimage.c_2;
import jp.co.cyberagent.android.gpuimage.d;
import jp.co.cyberagent.android.gpuimage.e;
import jp.co.cyberagent.android.gpuimage.f;
import jp.co.cyberagent.android.gpuimage.g;
import jp.co.cyberagent.android.gpuimage.i;
import jp.co.cyberagent.android.gpuimage.j;
import jp.co.cyberagent.android.gpuimage.k;
import jp.co.cyberagent.android.gpuimage.l;
import jp.co.cyberagent.android.gpuimage.m;
import jp.co.cyberagent.android.gpuimage.n;
import jp.co.cyberagent.android.gpuimage.p;
import jp.co.cyberagent.android.gpuimage.q;
import jp.co.cyberagent.android.gpuimage.r;
import jp.co.cyberagent.android.gpuimage.t;
import jp.co.cyberagent.android.gpuimage.u;
import jp.co.cyberagent.android.gpuimage.v;
import jp.co.cyberagent.android.gpuimage.w;
import jp.co.cyberagent.android.gpuimage.y;
import jp.co.cyberagent.android.gpuimage.z;

public class FilterTools {

    /**
     * Wraps one filter together with the adjuster chosen for its runtime type; the choice is fixed
     * at construction, so a different filter needs a new FilterAdjuster.
     */
    public static class FilterAdjuster {
        /**
         * Stays null for a filter whose type none of the branches below lists.
         */
        private final Adjuster<? extends n> adjuster;

        public FilterAdjuster(n filter) {
            // Checks run top to bottom and the first match wins, so a filter that is an instance
            // of more than one listed type gets the adjuster of the earliest branch; each branch
            // pairs a type with the subclass whose type parameter is that same type, which keeps
            // the cast in setFilter consistent.
            if (filter instanceof ag) {
                adjuster = new BrightnessAdjuster().setFilter(filter);
            } else if (filter instanceof af) {
                adjuster = new GammaAdjuster().setFilter(filter);
            } else if (filter instanceof i) {
                adjuster = new SharpnessAdjuster().setFilter(filter);
            } else if (filter instanceof p) {
                adjuster = new MonochromeAdjuster().setFilter(filter);
            } else if (filter instanceof e) {
                adjuster = new SepiaAdjuster().setFilter(filter);
            } else if (filter instanceof ah) {
                adjuster = new SwirlAdjuster().setFilter(filter);
            } else if (filter instanceof l) {
                adjuster = new ContrastAdjuster().setFilter(filter);
            } else if (filter instanceof c_2) {
                adjuster = new ZoomBlurAdjuster().setFilter(filter);
            } else if (filter instanceof v) {
                adjuster = new HueAdjuster().setFilter(filter);
            } else if (filter instanceof ab) {
                adjuster = new PixelationAdjuster().setFilter(filter);
            } else if (filter instanceof aa) {
                adjuster = new PosterizeAdjuster().setFilter(filter);
            } else if (filter instanceof ae) {
                adjuster = new SaturationAdjuster().setFilter(filter);
            } else if (filter instanceof m) {
                adjuster = new ExposureAdjuster().setFilter(filter);
            } else if (filter instanceof u) {
                adjuster = new EdgeDetectionAdjuster().setFilter(filter);
            } else if (filter instanceof y) {
                adjuster = new ToneCurveAdjuster().setFilter(filter);
            } else if (filter instanceof z) {
                adjuster = new VignetteAdjuster().setFilter(filter);
            } else if (filter instanceof ac) {
                adjuster = new ColorBalanceAdjuster().setFilter(filter);
            } else if (filter instanceof ao) {
                adjuster = new WhiteBalanceAdjuster().setFilter(filter);
            } else if (filter instanceof an) {
                adjuster = new LuminanceAdjuster().setFilter(filter);
            } else if (filter instanceof k) {
                adjuster = new OpacityAdjuster().setFilter(filter);
            } else if (filter instanceof q) {
                adjuster = new EmbossAdjuster().setFilter(filter);
            } else if (filter instanceof j) {
                adjuster = new TiltShiftAdjuster().setFilter(filter);
            } else if (filter instanceof f) {
                adjuster = new GlowAdjuster().setFilter(filter);
            } else if (filter instanceof r) {
                adjuster = new SmoothAdjuster().setFilter(filter);
            } else if (filter instanceof t) {
                adjuster = new HighlightShadowAdjuster().setFilter(filter);
            } else if (filter instanceof ai) {
                adjuster = new HazeAdjuster().setFilter(filter);
            } else if (filter instanceof aj) {
                adjuster = new SharpenAdjuster().setFilter(filter);
            } else if (filter instanceof g) {
                adjuster = new LevelsAdjuster().setFilter(filter);
            } else if (filter instanceof w) {
                adjuster = new ColorMatrixAdjuster().setFilter(filter);
            } else if (filter instanceof d) {
                adjuster = new HalftoneAdjuster().setFilter(filter);
            } else {
                // An unsupported filter is accepted without error and simply makes adjust a no-op.
                adjuster = null;
            }
        }

        public void adjust(final int percentage) {
            // Skips silently when the constructor found no matching adjuster.
            if (adjuster != null) {
                adjuster.adjust(percentage);
            }
        }

        /**
         * Base of every concrete adjuster: holds the filter typed as T and offers the two
         * percentage mappers; as an inner class, each instance belongs to its enclosing
         * FilterAdjuster.
         */
        private abstract class Adjuster<T extends n> {
            /**
             * Set through setFilter right after construction; adjust dereferences it, so setFilter
             * must precede any adjust call.
             */
            private T filter;

            /**
             * Maps a percentage from 0 ... 100 to a value from min to max.
             *
             * @param value The percentage to be mapped
             * @param min   The min value of output range
             * @param max   The max value of output range
             * @return The mapped value
             */
            protected float mapRange(final int value, final float min, final float max) {
                // The percentage is not clamped, so values outside 0..100 extrapolate: with min -4
                // and max 4, 50 gives -4 + 8 * 50 / 100 = 0, and 150 gives 8.
                return min + (max - min) * value / 100.0f;
            }

            // maps a percentage from 0 ... 100 to an integer from 1 to 50
            protected int mapIntRange(final int value) {
                // Integer division truncates, so 50 gives 1 + 2450 / 100 = 25 and 1 gives 1 + 49 /
                // 100 = 1.
                return 1 + (50 - 1) * value / 100;
            }


            @SuppressWarnings("unchecked")
            public Adjuster<T> setFilter(final n filter) {
                // The cast is unchecked because of erasure; a filter of the wrong type would only
                // fail with a ClassCastException once a subclass's adjust uses getFilter().
                this.filter = (T) filter;
                // Returning this lets the constructor create and bind an adjuster in one
                // expression.
                return this;
            }

            public T getFilter() {
                return filter;
            }

            public abstract void adjust(int percentage);
        }

        private class SharpnessAdjuster extends Adjuster<i> {
            @Override
            public void adjust(final int percentage) {
                getFilter().a(mapRange(percentage, 0.0f, 2.0f));
            }
        }

        private class PixelationAdjuster extends Adjuster<ab> {
            @Override
            public void adjust(final int percentage) {
                // Uses the integer mapper, so the filter's a receives whole numbers from 1 to 50,
                // never 0.
                getFilter().a(mapIntRange(percentage));
            }
        }

        private class HueAdjuster extends Adjuster<v> {
            @Override
            public void adjust(final int percentage) {
                // 25 percent maps to 90.0 in the 0 to 360 range.
                getFilter().a(mapRange(percentage, 0.0f, 360.0f));
            }
        }

        private class ContrastAdjuster extends Adjuster<l> {
            @Override
            public void adjust(final int percentage) {
                // This one calls b rather than a; 50 percent maps to 2.0.
                getFilter().b(mapRange(percentage, 0.0f, 4.0f));
            }
        }

        private class BrightnessAdjuster extends Adjuster<ag> {
            @Override
            public void adjust(final int percentage) {
                // The range is symmetric around zero, so 50 gives 0 and anything below 50 goes
                // negative.
                getFilter().a(mapRange(percentage, -4.0f, 4.0f));
            }
        }

        private class SepiaAdjuster extends Adjuster<e> {
            @Override
            public void adjust(final int percentage) {
                // Symmetric as well: 0 gives -1, 50 gives 0, 100 gives 1.
                getFilter().a(mapRange(percentage, -1.0f, 1.0f));
            }
        }

        private class GammaAdjuster extends Adjuster<af> {
            @Override
            public void adjust(final int percentage) {
                getFilter().a(mapRange(percentage, 0.0f, 2.0f));
            }
        }

        private class SwirlAdjuster extends Adjuster<ah> {
            @Override
            public void adjust(final int percentage) {
                getFilter().a(mapRange(percentage, 0.0f, 5.0f));
            }
        }

        private class MonochromeAdjuster extends Adjuster<p> {
            @Override
            public void adjust(final int percentage) {
                getFilter().a(mapRange(percentage, 0.0f, 3.0f));
            }
        }

        private class EmbossAdjuster extends Adjuster<q> {
            @Override
            public void adjust(final int percentage) {
                getFilter().a(mapRange(percentage, 0.0f, 5.0f));
            }
        }

        private class SaturationAdjuster extends Adjuster<ae> {
            @Override
            public void adjust(final int percentage) {
                getFilter().a(mapRange(percentage, 0.0f, 2.0f));
            }
        }

        private class ColorBalanceAdjuster extends Adjuster<ac> {
            @Override
            public void adjust(final int percentage) {
                getFilter().a(mapRange(percentage, 0.0f, 1.0f));
            }
        }

        private class PosterizeAdjuster extends Adjuster<aa> {
            @Override
            public void adjust(final int percentage) {
                // Mapped as a float from 1 to 100, so 50 gives 50.5 rather than a whole number.
                getFilter().a(mapRange(percentage, 1.0f, 100.0f));
            }
        }

        private class VignetteAdjuster extends Adjuster<z> {
            @Override
            public void adjust(final int percentage) {
                getFilter().a(mapRange(percentage, 0.0f, 1.0f));
            }
        }

        private class ToneCurveAdjuster extends Adjuster<y> {
            @Override
            public void adjust(final int percentage) {
                getFilter().a(mapRange(percentage, 0.0f, 1.0f));
            }
        }

        private class ColorMatrixAdjuster extends Adjuster<w> {
            @Override
            public void adjust(final int percentage) {
                // Only the middle argument follows the slider; the first stays 0.0 and the third
                // 1.0 on every call.
                getFilter().a(0.0f, mapRange(percentage, 0.0f, 1.0f), 1.0f);
            }
        }

        private class EdgeDetectionAdjuster extends Adjuster<u> {
            @Override
            public void adjust(final int percentage) {
                // One mapped value goes to both b and a, b first; 30 percent gives 0.3 for each.
                getFilter().b(mapRange(percentage, 0.0f, 1.0f));
                getFilter().a(mapRange(percentage, 0.0f, 1.0f));
            }
        }

        private class SmoothAdjuster extends Adjuster<r> {
            @Override
            public void adjust(final int percentage) {
                // Only b is set; the filter's a is left as it is.
                getFilter().b(mapRange(percentage, 0.0f, 1.0f));

            }
        }

        private class HighlightShadowAdjuster extends Adjuster<t> {
            @Override
            public void adjust(final int percentage) {
                // Both setters get the same value between -0.3 and 0.3, so 50 leaves both at 0.
                getFilter().a(mapRange(percentage, -0.3f, 0.3f));
                getFilter().b(mapRange(percentage, -0.3f, 0.3f));
            }
        }


        private class OpacityAdjuster extends Adjuster<k> {
            @Override
            public void adjust(final int percentage) {
                getFilter().a(mapRange(percentage, 0.0f, 1.0f));
            }
        }

        private class ExposureAdjuster extends Adjuster<m> {
            @Override
            public void adjust(final int percentage) {
                // The widest symmetric range here: 0 gives -10, 100 gives 10, and each percent
                // step is 0.2.
                getFilter().a(mapRange(percentage, -10.0f, 10.0f));
            }
        }


        private class ZoomBlurAdjuster extends Adjuster<c_2> {
            @Override
            public void adjust(final int percentage) {
                getFilter().a(mapRange(percentage, 0.0f, 5.0f));
            }
        }

        private class GlowAdjuster extends Adjuster<f> {
            @Override
            public void adjust(final int percentage) {
                // a and b read the same percentage through different ranges: 50 gives 0.5 for a
                // and 0 for b.
                getFilter().a(mapRange(percentage, 0.0f, 1.0f));
                getFilter().b(mapRange(percentage, -1.0f, 1.0f));
            }
        }

        private class HalftoneAdjuster extends Adjuster<d> {
            @Override
            public void adjust(final int percentage) {
                getFilter().a(mapRange(percentage, 0.0f, 15.0f));
            }
        }

        private class TiltShiftAdjuster extends Adjuster<j> {
            @Override
            public void adjust(final int percentage) {
                // b's range is a tenth of a's, so 100 percent sets a to 0.06 and b to 0.006.
                getFilter().a(mapRange(percentage, 0.0f, 0.06f));
                getFilter().b(mapRange(percentage, 0.0f, 0.006f));
            }
        }

        private class SharpenAdjuster extends Adjuster<aj> {
            @Override
            public void adjust(final int percentage) {
                // Only b is set, from 0 at 0 percent to 2.0 at 100.
                getFilter().b(mapRange(percentage, 0.0f, 2.0f));
            }
        }

        private class HazeAdjuster extends Adjuster<ai> {
            @Override
            public void adjust(final int percentage) {
                // Only b is set, from 0 to 1.0.
                getFilter().b(mapRange(percentage, 0.0f, 1.0f));
            }
        }

        private class LuminanceAdjuster extends Adjuster<an> {
            @Override
            public void adjust(final int percentage) {
                getFilter().a(mapRange(percentage, 0.0f, 1.0f));
            }
        }

        private class WhiteBalanceAdjuster extends Adjuster<ao> {
            @Override
            public void adjust(final int percentage) {
                // The range starts at 2000, so 0 percent gives 2000 and 50 gives 5000.
                getFilter().a(mapRange(percentage, 2000.0f, 8000.0f));
            }
        }

        private class LevelsAdjuster extends Adjuster<g> {
            @Override
            public void adjust(final int percentage) {
                // The second and third entries divide the percentage by 2 and 3 with integer
                // division before mapping: 50 gives 0.5, 0.25 (50 / 2 = 25) and 0.16 (50 / 3 =
                // 16), and a fresh three-element array goes to b on each call.
                getFilter().b(new float[]{mapRange(percentage, 0.0f, 1.0f),
                        mapRange(percentage / 2, 0.0f, 1.0f),
                        mapRange(percentage / 3, 0.0f, 1.0f)});
            }
        }
    }
}
