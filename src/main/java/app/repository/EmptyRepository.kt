package app.repository

import app.repository.ViewModelBase

/**
 * Declares no API or dispatcher of its own, so it makes no network calls.
 */
class EmptyRepository : ViewModelBase()
