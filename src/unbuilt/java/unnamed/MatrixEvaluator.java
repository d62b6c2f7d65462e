/*
 * Animation evaluator that blends two 3x3 matrices value by value by the animation fraction, and
 * records each fraction on its owner. The scratch arrays and the result Matrix are reused on every
 * call.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public final class MatrixEvaluator implements TypeEvaluator {

    public final float[] endValues;
    public final Matrix matrix;
    public final float[] startValues;
    public final MatrixAnimationOwner owner;

    public MatrixEvaluator(MatrixAnimationOwner owner) {
        this.owner = owner;
        this.startValues = new float[9];
        this.endValues = new float[9];
        this.matrix = new Matrix();
    }

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        Matrix startMatrix = (Matrix) startValue;
        Matrix endMatrix = (Matrix) endValue;
        this.owner.fraction = fraction;
        startMatrix.getValues(this.startValues);
        endMatrix.getValues(this.endValues);
        float position = 0.0f;
        // interpolate each of the nine matrix values into endValues
        while (true) {
            if (position >= 9.0f) {
                break;
            }
            int i = (int) position;
            float end = this.endValues[i];
            float start = this.startValues[i];
            // Linear blend: start 2 and end 6 at fraction 0.25 give 2 + 4 × 0.25 = 3, written back
            // into endValues.
            this.endValues[i] = ((end - start) * fraction) + start;
            position += 1.0f;
        }
        this.matrix.setValues(this.endValues);
        // The same Matrix instance comes back on every call, so a caller that keeps it will see it
        // change on the next evaluate.
        return this.matrix;
    }
}
