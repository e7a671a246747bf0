/*
 * Stand-in for the vendor's native hcnetsdk library (libhcnetsdk.so), simulated: the three
 * functions the module binds through JNA (hkchannel/HCNetSDKByJNA). Nothing is rendered.
 * Built by the pom: gcc -shared -fPIC -o target/native/libhcnetsdk.so stubs/native/hcnetsdk.c
 */

static int inited;

int NET_DVR_Init(void)
{
    inited = 1;
    return 1;
}

/* The player index of a real-play handle: the handle itself, or -1 before init or for a bad one. */
int NET_DVR_GetRealPlayerIndex(int realHandle)
{
    return inited && realHandle >= 0 ? realHandle : -1;
}

/* Shows or hides one kind of private data: showType is one of the bits 1, 2, 4, 8, 16, 32. */
int NET_DVR_RenderPrivateData(int playerIndex, int showType, int show)
{
    (void) show;
    return inited && playerIndex >= 0 && showType > 0 && showType <= 32
            && (showType & (showType - 1)) == 0;
}
