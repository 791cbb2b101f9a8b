package net.ralrivel.project.corelib.widget.xrecyclerview;

/**
 * Implementations report their progress through the four STATE_ constants, whose values run 0 to 3
 * in the order normal, release, refreshing, done.
 */
interface BaseRefreshHeader {
    /**
     * normal status
     */
    public final static int STATE_NORMAL = 0;
    /**
     * release to refresh status
     */
    public final static int STATE_RELEASE_TO_REFRESH = 1;
    /**
     * refreshing status
     */
    public final static int STATE_REFRESHING = 2;
    /**
     * refresh done
     */
    public final static int STATE_DONE = 3;


    /**
     * pull to refresh
     *
     * @param delta move delta value
     */
    void onMove(float delta);


    /**
     * if need refresh
     * @return true if need refresh
     */
    boolean releaseAction();

    void refreshComplete();
}
