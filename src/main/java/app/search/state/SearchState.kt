/*
 * An enum of three search states, with no data or behaviour of its own.
 */
package app.search.state

enum class SearchState { READY, SEARCHING, DONE }
