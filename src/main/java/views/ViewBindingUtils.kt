package views

/** The view lookup, under the name this package's callers import. */
typealias ViewBindingUtils = app.core.ViewFinder
