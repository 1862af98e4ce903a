// Stand-in for the QN scale SDK, which is not served: choice of the body-composition algorithm.
package util;

import com.qn.device.constant.UserGoal;
import com.qn.device.constant.UserShape;

public class AlgorithmMatcher {
    /** Algorithm for a body shape and goal: 0 means "the device's own"; -1 means no such pair. */
    public static int match(UserShape shape, UserGoal goal) {
        if (shape == null || goal == null) return -1;
        return shape.getCode() * 10 + goal.getCode();
    }

    /** Algorithm id sent to a user-managed scale; athletes are told apart by BleUser's athlete type here. */
    public static int toUserScaleAlgorithm(int athleteType, int algorithm) {
        return algorithm;
    }
}
