// Stand-in for the vendor device SDK (com.hikvision.netsdk), simulated: an int passed by reference.
package com.hikvision.netsdk;

public class INT_PTR {
    public int iValue;
}
