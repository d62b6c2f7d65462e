package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

/**
 * Animates between two matrices by interpolating their nine values linearly. The result Matrix and
 * both arrays are reused, so each call overwrites the previously returned matrix.
 */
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
    public final Object evaluate(float f, Object obj, Object obj2) {
        Matrix matrix = (Matrix) obj;
        Matrix matrix2 = (Matrix) obj2;
        this.owner.fraction = f;
        matrix.getValues(this.startValues);
        matrix2.getValues(this.endValues);
        float f2 = 0.0f;
        // interpolate each of the nine matrix values into endValues
        while (true) {
            if (f2 >= 9.0f) {
                break;
            }
            int i = (int) f2;
            float[] fArr = this.endValues;
            float f4 = fArr[i];
            float[] fArr2 = this.startValues;
            float f5 = fArr2[i];
            // Example: start 2, end 10, fraction 0.25 gives 2 + 8 * 0.25 = 4, written over the end
            // value in place.
            fArr[i] = ((f4 - f5) * f) + f5;
            f2 += 1.0f;
        }
        this.matrix.setValues(this.endValues);
        return this.matrix;
    }
}
