package nl.eldaza.androidlib.interfaces;

/**
 * Class is used to implement interaction between the separate reportparent fragments
 */
public interface ReportFragmentInteractionListener {
    /**
     * Asks the host to move on to the next report fragment.
     */
    void reportFragmentShouldGoToNext();
}
