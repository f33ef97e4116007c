/*
 * Mutable holder for the outcome of a boost request: an error message and code, a success flag,
 * and star counts for the amounts required, lacking, deducted and remaining. toString prints every
 * field for logging.
 */
package app.boost;

public class BoostResult {

    public String errorMessage;
    public int lackStar, requiredStar, errorCode;
    public int deductStar, remainingStar;

    public boolean responseSuccess;

    @Override
    public String toString() {
        return "BoostResult{" +
                "errorMessage='" + errorMessage + '\'' +
                ", remainingStar=" + remainingStar +
                ", responseSuccess=" + responseSuccess +
                ", lackStar=" + lackStar +
                ", requiredStar=" + requiredStar +
                ", errorCode=" + errorCode +
                ", deductStar=" + deductStar +
                '}';
    }
}
