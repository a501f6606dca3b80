package app.picker2

/** A list item shown and sorted by a name. */
interface Titled {
    /**
     * This name is what rows show, what sort keys are taken from, and what search matches.
     */
    fun displayName(): String
}
