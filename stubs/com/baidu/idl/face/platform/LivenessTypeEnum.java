// Stand-in for Baidu face's liveness actions.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    /**
     * Only two actions here; Baidu's enum also has head movements.
     */
    Eye, Mouth
}
