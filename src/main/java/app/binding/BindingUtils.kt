package app.binding

/** The view lookup, under the name this package's callers import. */
typealias BindingUtils = app.core.ViewFinder
