/*
 * Success work result that carries empty output data, with equality based on the exact class and
 * that data.
 */
package unnamed;

public final class SuccessResult extends WorkResult {

    public final WorkData mOutputData;

    public SuccessResult() {
        super();
        this.mOutputData = WorkData.EMPTY;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only another SuccessResult can be equal, and then the output data is compared.
        if (obj != null && SuccessResult.class == obj.getClass()) {
            return this.mOutputData.equals(((SuccessResult) obj).mOutputData);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Output data hash plus 31 times the class name hash, so equal results hash alike.
        return this.mOutputData.hashCode() + (SuccessResult.class.getName().hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Success {mOutputData=" + this.mOutputData + "}";
    }
}
