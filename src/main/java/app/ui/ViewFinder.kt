package app.ui

/** The view lookup, under the name this package's callers import. */
typealias ViewFinder = app.core.ViewFinder
