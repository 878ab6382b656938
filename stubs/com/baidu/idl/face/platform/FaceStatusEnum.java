// Stand-in for Baidu face's capture status.
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    /**
     * Only four statuses here; Baidu's enum has many more.
     */
    OK, Error_DetectTimeout, Error_LivenessTimeout, Error_Timeout
}
