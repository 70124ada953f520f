package views

/** The view lookup, under the name this package's callers import. */
typealias ViewLookup = app.core.ViewFinder
