// Stand-in for the QN scale SDK, which is not served: firmware update steps.
package com.qingniu.scale.ota.jieli;

public enum JieLiOtaStep { FIRST, SECOND }
