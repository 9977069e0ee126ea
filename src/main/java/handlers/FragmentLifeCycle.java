package handlers;

/**
 * Interface for fragments that need to be notified when they are paused or resumed.
 */
public interface FragmentLifeCycle {

    /**
     * Called when the fragment is paused.
     */
    public void onPauseFragment();

    /**
     * Called when the fragment is resumed.
     */
    public void onResumeFragment();
}
