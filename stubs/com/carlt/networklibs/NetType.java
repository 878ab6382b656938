// Replacement of carlt networklibs' NetType: the kinds of connection reported to listeners.
package com.carlt.networklibs;

public enum NetType {
    AUTO, WIFI, CMNET, CMWAP, NONE
}
