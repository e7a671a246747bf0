// Stand-in for the PlayM4 player (org.MediaPlayer.PlayM4.Player), simulated: a pool of 16 ports,
// each stepping through mode, open stream, play, stop, close and free; it decodes and draws
// nothing. Each step checks its port's state and records the port's last error.
package org.MediaPlayer.PlayM4;

import android.view.SurfaceHolder;

public class Player {
    private static final int PORT_COUNT = 16;

    private static final int NO_ERROR = 0;
    /** Bad argument: null or empty data, unknown mode, no Surface to play on. */
    private static final int PARAMETER_ERROR = 1;
    /** A step out of order, e.g. play before openStream or freePort before closeStream. */
    private static final int ORDER_ERROR = 2;
    /** No free port, or a port that is not allocated. */
    private static final int PORT_ERROR = 32;

    private static final Player sInstance = new Player();

    private final Port[] mPorts = new Port[PORT_COUNT];

    private static class Port {
        int error;
        boolean open;
        boolean playing;
    }

    public static Player getInstance() {
        return sInstance;
    }

    /**
     * A free port, or -1 when all 16 are taken (getLastError(-1) is then 32).
     */
    public synchronized int getPort() {
        for (int i = 0; i < PORT_COUNT; i++) {
            if (mPorts[i] == null) {
                mPorts[i] = new Port();
                return i;
            }
        }
        return -1;
    }

    public synchronized boolean setStreamOpenMode(int port, int mode) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (p.open) {
            return fail(p, ORDER_ERROR);
        }
        if (mode != 0 && mode != 1) {
            return fail(p, PARAMETER_ERROR);
        }
        return ok(p);
    }

    public synchronized boolean openStream(int port, byte[] head, int size, int bufferSize) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (p.open) {
            return fail(p, ORDER_ERROR);
        }
        if (head == null || size <= 0 || size > head.length || bufferSize <= 0) {
            return fail(p, PARAMETER_ERROR);
        }
        p.open = true;
        return ok(p);
    }

    /**
     * The hardDecode value is ignored in this stub, so nothing changes, unlike PlayM4, where it
     * chooses hardware or software decoding.
     */
    public synchronized boolean setHardDecode(int port, int hardDecode) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (p.playing) {
            return fail(p, ORDER_ERROR);
        }
        return ok(p);
    }

    /**
     * Needs an open stream and a holder with a Surface.
     */
    public synchronized boolean play(int port, SurfaceHolder holder) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (!p.open) {
            return fail(p, ORDER_ERROR);
        }
        if (holder == null || holder.getSurface() == null) {
            return fail(p, PARAMETER_ERROR);
        }
        p.playing = true;
        return ok(p);
    }

    /**
     * This stub checks well-formed data and then drops it with no buffer limit, unlike PlayM4,
     * which queues the data for decoding and can refuse it when its buffer is full.
     */
    public synchronized boolean inputData(int port, byte[] data, int size) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (!p.open) {
            return fail(p, ORDER_ERROR);
        }
        if (data == null || size <= 0 || size > data.length) {
            return fail(p, PARAMETER_ERROR);
        }
        return ok(p);
    }

    /**
     * Nothing is drawn, so only the port is checked; a null holder detaches it.
     */
    public synchronized boolean setVideoWindow(int port, int regionNum, SurfaceHolder holder) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        return ok(p);
    }

    public synchronized boolean stop(int port) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        p.playing = false;
        return ok(p);
    }

    public synchronized boolean closeStream(int port) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (p.playing) {
            return fail(p, ORDER_ERROR);
        }
        p.open = false;
        return ok(p);
    }

    public synchronized boolean freePort(int port) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (p.open) {
            return fail(p, ORDER_ERROR);
        }
        mPorts[port] = null;
        return true;
    }

    /**
     * The port's last error; 32 for a port that is not allocated.
     */
    public synchronized int getLastError(int port) {
        Port p = port(port);
        return p == null ? PORT_ERROR : p.error;
    }

    private Port port(int port) {
        return port >= 0 && port < PORT_COUNT ? mPorts[port] : null;
    }

    private static boolean ok(Port p) {
        p.error = NO_ERROR;
        return true;
    }

    private static boolean fail(Port p, int error) {
        p.error = error;
        return false;
    }
}
