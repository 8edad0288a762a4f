package app.util;

public final class ThreadLocalPool
{
    public static final int ZERO_INDEX;
    private final static int POOLS_CNT = 4;

    static
    {
        ZERO_INDEX = 0;
        // Runs once at class load and creates POOLS_CNT (4) ThreadLocal instances.
        ThreadLocal[] pools = new ThreadLocal[POOLS_CNT];
        for (int i=0;i<POOLS_CNT;i++)
            pools[i]= new ThreadLocal();
    }
}
