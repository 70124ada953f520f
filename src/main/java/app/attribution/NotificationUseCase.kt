package app.attribution

/**
 * Injected into BootViewModel, which parses the push payload itself; no member is called.
 */
class NotificationUseCase
