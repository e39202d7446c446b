// Stand-in for RenderScript's ScriptIntrinsicBlur: a Gaussian blur of each channel, done as one
// horizontal and one vertical pass with edge pixels repeated.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    /**
     * Ignores rs and element, unlike RenderScript, which rejects elements other than 8-bit ones.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    /**
     * Accepts any radius, unlike RenderScript, which throws outside 0 < radius <= 25.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation output) {
        int r = (int) Math.ceil(radius);
        double sigma = radius / 2.0;
        float[] kernel = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) kernel[i] /= sum;
        int w = input.width, h = input.height;
        int[] pass = new int[w * h];
        blur(input.pixels, pass, w, h, kernel, 1, w);
        blur(pass, output.pixels, w, h, kernel, w, 1);
    }

    /** Blurs along one axis: step is the distance of neighbours, lineStep that of lines. */
    private static void blur(int[] in, int[] out, int w, int h, float[] kernel, int step, int lineStep) {
        int r = kernel.length / 2;
        boolean horizontal = step == 1;
        int length = horizontal ? w : h, lines = horizontal ? h : w;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                float a = 0, red = 0, g = 0, b = 0;
                for (int k = -r; k <= r; k++) {
                    int j = Math.min(length - 1, Math.max(0, i + k));
                    int c = in[start + j * step];
                    float weight = kernel[k + r];
                    a += weight * (c >>> 24);
                    red += weight * ((c >> 16) & 0xff);
                    g += weight * ((c >> 8) & 0xff);
                    b += weight * (c & 0xff);
                }
                out[start + i * step] = (Math.round(a) << 24) | (Math.round(red) << 16) | (Math.round(g) << 8) | Math.round(b);
            }
        }
    }
}
